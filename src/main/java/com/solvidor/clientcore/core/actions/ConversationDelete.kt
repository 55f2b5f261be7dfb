/*
 * Response holding only a conversation id; the delete request builds it from its own cid rather
 * than parsing the server reply.
 */
package com.solvidor.clientcore.core.actions

data class ConversationDelete (
    val cid: String,
) : ApiResponse

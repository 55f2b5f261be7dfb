/*
 * A page of conversations; both Page cursors default to null.
 */
package com.solvidor.clientcore.core.api.models

data class ConversationsPage(
    val conversations: List<Conversation>,
    override val previousCursor: String? = null,
    override val nextCursor: String? = null,
) : Page

/*
 * Pairs a conversation ID with a member ID as one immutable value.
 */
package com.solvidor.clientcore.core.api

data class MemberJoinInfo( val conversationId: String, val memberId: String )

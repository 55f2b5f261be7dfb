/*
 * Models a member's standing in a conversation: none, knocking with a single id, or invited,
 * joined and left states that each carry conversation and member ids and an optional, mutable
 * conversation name.
 */
package com.solvidor.clientcore.core.reducers.call

sealed interface CoreMemberState {

    data class Knocking(val id: String) : CoreMemberState
    object None : CoreMemberState

    data class Invited(
        override val cid: String,
        override val mid: String,
        override var conversationName: String? = null,
    ) : CoreMemberStateWithCid


    data class Joined(
        override val cid: String,
        override val mid: String,
        override var conversationName: String? = null,
    ) : CoreMemberStateWithCid


    /**
     * Only Left holds a reasonCode, and it stays null unless one is given.
     */
    data class Left(
        override val cid: String,
        override val mid: String,
        override var conversationName: String? = null,
        val reasonCode: String? = null
    ) : CoreMemberStateWithCid
}

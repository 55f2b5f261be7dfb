/*
 * A sealed family of member events that all carry the same Body of user, member id and channel.
 */
package com.solvidor.clientcore.core.api.models

sealed interface MemberEvent : PersistentConversationEvent {

    data class Body(
        val user: User,
        val memberId: String,
        val channel: Channel
    )

    val body: Body
}

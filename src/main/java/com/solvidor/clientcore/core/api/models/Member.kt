/*
 * Member can be built directly or from a GetMember response by calling Member(response).
 */
package com.solvidor.clientcore.core.api.models

import com.solvidor.clientcore.core.actions.GetMember

data class Member(
    val id: String,
    val state: MemberState,
    val user: User? = null,
    val channel: MemberChannel? = null,
    val timestamp: MemberTimestamp? = null,
) {
    companion object {
        /**
         * Copies only id, state and user. Channel and timestamp stay null, and so does user when
         * _embedded or its user is missing.
         */
        internal operator fun invoke(
            response: GetMember,
        ) = Member(
            id = response.id,
            state = response.state,
            user = response._embedded?.user?.toUser(),
        )
    }
}

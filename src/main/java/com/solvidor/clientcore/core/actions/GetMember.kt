/*
 * Member response decoded from JSON: id and state must be present, while the other fields fall
 * back to null when missing.
 */
package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.core.api.models.MemberChannel
import com.solvidor.clientcore.core.api.models.MemberState
import com.solvidor.clientcore.core.api.models.MemberTimestamp
import kotlinx.serialization.Serializable

@Serializable
class GetMember (
    val id: String,
    val state: MemberState,
    val _embedded: EmbeddedUser? = null,
    val channel: MemberChannel? = null,
    val timestamp: MemberTimestamp? = null,
) : ApiResponse {

    /**
     * Nests the user under a user key inside _embedded.
     */
    @Serializable
    data class EmbeddedUser(val user: GetUser)

    companion object {

    }
}

/*
 * Serializable page of users: the embedded user list plus page navigation links, returned as an
 * ApiResponse.
 */
package com.solvidor.clientcore.core.actions

import kotlinx.serialization.Serializable

@Serializable
class GetUsers(
    val _embedded: UsersEmbedded,
    val _links: PageNavigationLinks
): ApiResponse {
    @Serializable
    data class UsersEmbedded(
        val users: List<GetUser>
    )
}

/*
 * A From sender holding a user and a nullable member id.
 */
package com.solvidor.clientcore.core.api.models

data class EmbeddedInfo(
    val memberId: String?,
    val user: User,
) : From

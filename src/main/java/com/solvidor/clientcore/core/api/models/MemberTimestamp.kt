/*
 * A serializable holder of optional invited, joined and left timestamp strings, each defaulting to
 * null when its field is absent.
 */
package com.solvidor.clientcore.core.api.models

import kotlinx.serialization.Serializable

@Serializable
data class MemberTimestamp(
    val invited: String? = null,
    val joined: String? = null,
    val left: String? = null
)

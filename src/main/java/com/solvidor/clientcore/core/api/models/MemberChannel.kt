/*
 * Holds a required channel type plus from and to channels that default to null.
 */
package com.solvidor.clientcore.core.api.models

import kotlinx.serialization.Serializable

@Serializable
data class MemberChannel(
    val type: ChannelType,
    val from: Channel? = null,
    val to: Channel? = null,
)

/*
 * Serializable event payload carrying a single DTMF digit and the channel it applies to.
 */
package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.core.conversation.DTMFChannel

import kotlinx.serialization.Serializable

@Serializable
internal data class AudioDTMFBody(
    val digit: String,
    val channel: DTMFChannel
) : CSEvent

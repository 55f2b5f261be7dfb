/*
 * Carries the details of an ended real-time call on a channel as a serializable CSEvent.
 */
package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.core.conversation.Channel
import com.solvidor.clientcore.core.conversation.RTCBandwidth
import com.solvidor.clientcore.core.conversation.RTCHangupReason
import com.solvidor.clientcore.core.conversation.RTCQuality

import kotlinx.serialization.Serializable

/**
 * No property has a default, so decoding fails unless every key is present.
 */
@Serializable
data class RTCHangup(
    val channel: Channel,
    val bandwidth: RTCBandwidth,
    val reason: RTCHangupReason,
    val quality: RTCQuality,
    val direction: String
) : CSEvent

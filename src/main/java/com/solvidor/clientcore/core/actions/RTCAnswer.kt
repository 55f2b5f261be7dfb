package com.solvidor.clientcore.core.actions

import kotlinx.serialization.Serializable

/**
 * Represents the RTC Answer event.
 */
@Serializable
internal data class RTCAnswer(
    val rtc_id: String,
    val answer: String
) : CSEvent

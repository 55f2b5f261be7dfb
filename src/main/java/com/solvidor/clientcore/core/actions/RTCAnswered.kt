package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.core.conversation.Channel
import kotlinx.serialization.Serializable

/**
 * Data class representing an answered RTC event.
 */
@Serializable
internal  data class RTCAnswered(
    val channel: Channel
) : CSEvent

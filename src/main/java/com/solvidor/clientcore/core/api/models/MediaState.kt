/*
 * Holds six media flags for kotlinx.serialization; only playStream uses a different JSON key,
 * play_stream.
 */
package com.solvidor.clientcore.core.api.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MediaState(
    val mute: Boolean,
    val earmuff: Boolean,
    @SerialName("play_stream") val playStream: Boolean,
    val tts: Boolean,
    val recording: Boolean,
    val transcribing: Boolean,
)

/*
 * Serializable CSEvent holding the rtc_id carried as AudioMuteOffEvent's body.
 */
package com.solvidor.clientcore.core.actions

import kotlinx.serialization.Serializable

@Serializable
data class AudioMuteBody(
    val rtc_id: String
) : CSEvent

/*
 * Serializable holder for an invited user's nullable audio settings, with no default value.
 */
package com.solvidor.clientcore.core.conversation

import kotlinx.serialization.Serializable

@Serializable
data class InvitedUserMedia(
    val audio_settings: UserAudio?
)

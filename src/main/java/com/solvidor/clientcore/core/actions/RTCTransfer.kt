/*
 * Serializable CSEvent with four fields whose property names double as serialized keys, so
 * renaming them changes the expected format.
 */
package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.core.conversation.Channel
import kotlinx.serialization.Serializable

@Serializable
internal data class RTCTransfer(
    val was_member: String,
    val user_id: String,
    val transferred_from: String,
    val channel: Channel
) : CSEvent

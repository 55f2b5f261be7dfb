/*
 * Serializes an event id under the JSON key event_id as a body for posting conversation events.
 */
package com.solvidor.clientcore.core.actions

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal class UpdateEventStateRequestBody (
    @SerialName("event_id")
    val eventId: Int
    ): PostConversationEventRequestBody

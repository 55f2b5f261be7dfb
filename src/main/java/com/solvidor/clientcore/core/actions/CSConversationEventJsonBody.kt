/*
 * Wraps a raw JSON object as a request body that serializes as that bare object.
 */
package com.solvidor.clientcore.core.actions

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Serializable(with = CSConversationEventJsonBodySerializer::class)
data class CSConversationEventJsonBody(val jsonObject: JsonObject) : PostConversationEventRequestBody

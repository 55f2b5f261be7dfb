/*
 * Encodes the wrapper as its inner JSON object alone, so the payload gains no extra level for the
 * jsonObject property. Decoding reads a whole JSON object and wraps it again, so a round trip
 * leaves the content unchanged.
 */
package com.solvidor.clientcore.core.actions

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonObject

object CSConversationEventJsonBodySerializer : KSerializer<CSConversationEventJsonBody> {
    /**
     * Reusing the JsonObject descriptor makes the wrapper look like a plain JSON object to the
     * format.
     */
    override val descriptor: SerialDescriptor = JsonObject.serializer().descriptor

    override fun serialize(encoder: Encoder, value: CSConversationEventJsonBody) {
        encoder.encodeSerializableValue(JsonObject.serializer(), value.jsonObject)
    }

    override fun deserialize(decoder: Decoder): CSConversationEventJsonBody {
        // Input that is not a JSON object fails here with a serialization error.
        val json = decoder.decodeSerializableValue(JsonObject.serializer())
        return CSConversationEventJsonBody(json)
    }
}

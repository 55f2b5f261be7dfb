/*
 * Chooses which endpoint serializer to use by first inspecting the JSON object's "type" field.
 */
package com.solvidor.clientcore.core.conversation

import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

internal object ChannelEndpointSerializer : JsonContentPolymorphicSerializer<ChannelEndpoint>(ChannelEndpoint::class) {
    /**
     * For "app", the presence of a "user" key picks AppChannelEndpoint; {"type":"app"} alone picks
     * AppChannelEndpointNoUser. The jsonObject call throws if the element is not a JSON object.
     */
    override fun selectDeserializer(element: JsonElement) = when (element.jsonObject["type"]?.jsonPrimitive?.content) {
        "phone" -> PhoneChannelEndpoint.serializer()
        "app" -> if (element.jsonObject["user"] != null) AppChannelEndpoint.serializer()
            else AppChannelEndpointNoUser.serializer()
        "sip" -> SipChannelEndpoint.serializer()
        "websocket" -> WebSocketChannelEndpoint.serializer()
        else -> ChannelEndpoint.serializer() // Fallback for a missing or unknown type
    }
}

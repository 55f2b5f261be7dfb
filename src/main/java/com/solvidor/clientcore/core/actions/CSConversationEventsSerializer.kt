package com.solvidor.clientcore.core.actions

import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

internal object CSConversationEventsSerializer : JsonContentPolymorphicSerializer<CSConversationEvent>(CSConversationEvent::class) {
    /**
     * A missing "type" becomes an empty string. It then matches no branch and falls to else. The
     * CUSTOM prefix check comes first. Every other branch needs an exact match, so types such as
     * "ephemeral" or "message:seen" also reach the else branch, which refuses them.
     */
    override fun selectDeserializer(element: JsonElement) = when {
        (element.jsonObject["type"]?.jsonPrimitive?.content ?: "").startsWith(CSConversationEventType.CUSTOM.jsonType) -> CSCustomEvent.serializer()
        (element.jsonObject["type"]?.jsonPrimitive?.content ?: "") == CSConversationEventType.MEMBER_INVITED.jsonType -> CSMemberInvitedEvent.serializer()
        (element.jsonObject["type"]?.jsonPrimitive?.content ?: "") == CSConversationEventType.MEMBER_JOINED.jsonType -> CSMemberJoinedEvent.serializer()
        (element.jsonObject["type"]?.jsonPrimitive?.content ?: "") == CSConversationEventType.MEMBER_LEFT.jsonType -> CSMemberLeftEvent.serializer()
        (element.jsonObject["type"]?.jsonPrimitive?.content ?: "") == CSConversationEventType.MESSAGE.jsonType -> CSMessageEvent.serializer()
        (element.jsonObject["type"]?.jsonPrimitive?.content ?: "") == CSConversationEventType.EVENT_DELETE.jsonType -> CSEventDelete.serializer()
        else -> throw SerializationException("Unknown conversation event type: ${element.jsonObject["type"]}")
    }
}

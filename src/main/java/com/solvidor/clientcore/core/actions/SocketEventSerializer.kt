/*
 * Chooses which concrete SocketEvent deserializer decodes an incoming JSON socket message, based
 * on the string in its "type" field. kotlinx.serialization calls selectDeserializer first and then
 * decodes the whole element with the serializer it returns. Several type strings share one event
 * class. Any type starting with the custom prefix maps to CustomEvent, and unmatched types throw
 * IgnoredSerializerException carrying the type string.
 */
package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.core.middlewares.ws.IgnoredSerializerException
import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

object SocketEventSerializer : JsonContentPolymorphicSerializer<SocketEvent>(SocketEvent::class) {
    /**
     * Branches are tried in order and the first match wins. A missing "type" key becomes an empty
     * string. A non-object element, or a non-primitive "type" value, makes jsonObject or
     * jsonPrimitive throw.
     */
    @Suppress("SpellCheckingInspection")
    override fun selectDeserializer(element: JsonElement) = when (val type = element.jsonObject["type"]?.jsonPrimitive?.content ?: "") {
        "session:success" -> SessionSuccessEvent.serializer()
        "member:media" -> MemberMediaEvent.serializer()
        // These branches compare against the jsonType values of CSConversationEventType entries
        // rather than literals, so they follow whatever strings that enum defines.
        CSConversationEventType.MEMBER_INVITED.jsonType -> MemberInvitedEvent.serializer()
        CSConversationEventType.MEMBER_JOINED.jsonType -> MemberJoinedEvent.serializer()
        CSConversationEventType.MEMBER_LEFT.jsonType -> MemberLeftEvent.serializer()
        CSConversationEventType.MESSAGE.jsonType -> MessageEvent.serializer()
        CSConversationEventType.EPHEMERAL.jsonType -> EphemeralEvent.serializer()
        CSConversationEventType.EVENT_DELETE.jsonType -> DeleteEvent.serializer()
        CSConversationEventType.MESSAGE_DELIVERED.jsonType -> MessageDeliveredSocketEvent.serializer()
        CSConversationEventType.MESSAGE_REJECTED.jsonType -> MessageRejectedSocketEvent.serializer()
        CSConversationEventType.MESSAGE_SUBMITTED.jsonType -> MessageSubmittedSocketEvent.serializer()
        CSConversationEventType.MESSAGE_UNDELIVERABLE.jsonType -> MessageUndeliverableSocketEvent.serializer()
        CSConversationEventType.MESSAGE_SEEN.jsonType -> MessageSeenSocketEvent.serializer()
        "rtc:answer" -> RTCAnswerEvent.serializer()
        "rtc:hangup" -> RTCHangupEvent.serializer()
        "rtc:transfer" -> RTCTransferEvent.serializer()
        "audio:say" -> AudioSayEvent.serializer()
        "audio:say:done" -> AudioSayDoneEvent.serializer()
        "audio:mute:on" -> AudioMuteOnEvent.serializer()
        "audio:mute:off" -> AudioMuteOffEvent.serializer()
        "audio:earmuff:on" -> AudioEarmuffOnEvent.serializer()
        "audio:earmuff:off" -> AudioEarmuffOffEvent.serializer()
        "audio:dtmf" -> AudioDTMFEvent.serializer()
        "leg:status:update" -> LegStatusUpdateEvent.serializer()
        "session:update-token:success" -> SessionUpdateTokenSuccessEvent.serializer()
        "session:logged-out" -> SessionLogoutSuccessEvent.serializer()
        "session:terminated" -> SessionTerminatedEvent.serializer()
        "session:invalid" -> SessionInvalidEvent.serializer()
        "session:error:invalid" -> SessionInvalidEvent.serializer()
        "system:error:expired-token" -> SessionExpiredTokenEvent.serializer()
        "system:error:invalid-token", "user:error:invalid-user" -> SessionInvalidTokenEvent.serializer()
        "session:error:max-open-sessions" -> SessionMaxOpenEvent.serializer()
        "system:error:permission" -> AuthorizationErrorEvent.serializer()
        // takeIf returns type itself when it has the custom prefix, so it equals the subject and
        // matches. Otherwise it returns null, which never equals the non-null type, so control
        // falls through to else.
        type.takeIf { it.startsWith(CSConversationEventType.CUSTOM.jsonType) } -> CustomEvent.serializer()
        else -> throw IgnoredSerializerException(type)
    }
}

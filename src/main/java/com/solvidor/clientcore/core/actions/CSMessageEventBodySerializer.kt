/*
 * Chooses which message-body serializer decodes a conversation message event by reading the JSON
 * object's message_type field before any decoding happens. The value is upper-cased and matched to
 * a CSMessageType constant by name. The matching body class's generated serializer then decodes
 * the whole object.
 */
package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.core.actions.CSMessageEvent.AudioBody
import com.solvidor.clientcore.core.actions.CSMessageEvent.Body
import com.solvidor.clientcore.core.actions.CSMessageEvent.CustomBody
import com.solvidor.clientcore.core.actions.CSMessageEvent.FileBody
import com.solvidor.clientcore.core.actions.CSMessageEvent.ImageBody
import com.solvidor.clientcore.core.actions.CSMessageEvent.LocationBody
import com.solvidor.clientcore.core.actions.CSMessageEvent.TemplateBody
import com.solvidor.clientcore.core.actions.CSMessageEvent.TextBody
import com.solvidor.clientcore.core.actions.CSMessageEvent.VCardBody
import com.solvidor.clientcore.core.actions.CSMessageEvent.VideoBody
import com.solvidor.clientcore.core.actions.CSMessageType.AUDIO
import com.solvidor.clientcore.core.actions.CSMessageType.CUSTOM
import com.solvidor.clientcore.core.actions.CSMessageType.FILE
import com.solvidor.clientcore.core.actions.CSMessageType.IMAGE
import com.solvidor.clientcore.core.actions.CSMessageType.LOCATION
import com.solvidor.clientcore.core.actions.CSMessageType.TEMPLATE
import com.solvidor.clientcore.core.actions.CSMessageType.TEXT
import com.solvidor.clientcore.core.actions.CSMessageType.VCARD
import com.solvidor.clientcore.core.actions.CSMessageType.VIDEO
import com.solvidor.clientcore.core.api.errors.UnexpectedNullValue
import com.solvidor.clientcore.core.api.errors.toSolvidorError
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

@OptIn(ExperimentalSerializationApi::class)
internal object CSMessageEventBodySerializer : JsonContentPolymorphicSerializer<Body>(Body::class) {

    /**
     * A missing message_type key throws UnexpectedNullValue, converted with toSolvidorError. A value
     * with no matching constant name, such as "sticker" becoming "STICKER", makes valueOf throw
     * instead. Upper-casing is needed because valueOf matches constant names like TEXT, not serial
     * names like text.
     */
    override fun selectDeserializer(element: JsonElement): DeserializationStrategy<out Body> =
        when (CSMessageType.valueOf(
            element.jsonObject["message_type"]?.jsonPrimitive?.content
                ?.uppercase() ?: throw UnexpectedNullValue().toSolvidorError()
        )) {
            // The when is exhaustive over CSMessageType, so a new constant will not compile until
            // it gets a branch here.
            TEXT -> TextBody.serializer()
            IMAGE -> ImageBody.serializer()
            VIDEO -> VideoBody.serializer()
            AUDIO -> AudioBody.serializer()
            FILE -> FileBody.serializer()
            VCARD -> VCardBody.serializer()
            CUSTOM -> CustomBody.serializer()
            TEMPLATE -> TemplateBody.serializer()
            LOCATION -> LocationBody.serializer()
        }
}

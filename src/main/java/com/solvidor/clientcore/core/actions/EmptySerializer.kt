/*
 * Gives PostConversationEventRequestBody a JSON polymorphic serializer that has no decoding path:
 * kotlinx.serialization calls selectDeserializer while decoding, and this object answers every
 * call by throwing, so no request body can be decoded through it.
 */
package com.solvidor.clientcore.core.actions

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement

/**
 * Custom serializer for handling empty polymorphic serialization of [PostConversationEventRequestBody] objects.
 *
 * It extends [JsonContentPolymorphicSerializer] and overrides the [selectDeserializer] method to throw an exception,
 * indicating that the serialization process is not intended to handle polymorphic types.
 */
object EmptySerializer :
    JsonContentPolymorphicSerializer<PostConversationEventRequestBody>(PostConversationEventRequestBody::class) {

    /**
     * Throws an exception for any attempt to select a deserializer.
     *
     * This method throws a [NotImplementedError] to indicate
     * that this serializer should not attempt to deserialize polymorphic types.
     *
     * @param element The [JsonElement] representing the JSON data.
     * @throws NotImplementedError Always, indicating that the serializer does not support polymorphism.
     */
    override fun selectDeserializer(element: JsonElement): DeserializationStrategy<out PostConversationEventRequestBody> {
        // The element argument is never read, so every JSON shape fails the same way, including an
        // empty object; nothing here catches the error, so it reaches whoever started the decode.
        throw NotImplementedError(
            "This polymorphic interface is not serializable."
        )
    }
}

package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.core.api.models.From
import com.solvidor.clientcore.core.api.models.MessageAudioEvent
import com.solvidor.clientcore.core.api.models.MessageCustomEvent
import com.solvidor.clientcore.core.api.models.MessageFileEvent
import com.solvidor.clientcore.core.api.models.MessageImageEvent
import com.solvidor.clientcore.core.api.models.MessageLocationEvent
import com.solvidor.clientcore.core.api.models.MessageTemplateEvent
import com.solvidor.clientcore.core.api.models.MessageTextEvent
import com.solvidor.clientcore.core.api.models.MessageVCardEvent
import com.solvidor.clientcore.core.api.models.MessageVideoEvent
import com.solvidor.clientcore.core.api.models.PersistentConversationEvent

import kotlin.text.Regex

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * Model class for a conversation message event.
 * @property type The type of event.
 * @property from The originator of the event.
 * @property timestamp The timestamp of the message event.
 * @property state The state of the event.
 * @property _embedded Optional object containing extra information about the event originator.
 * @property id The unique identifier of the event
 * @property conversation_id The conversation ID.
 */
@Serializable
internal data class CSMessageEvent(
    override val id: Int,
    override val type: String,
    override val timestamp: String,
    override val from: String? = null,
    override var conversation_id: String? = null,
    override val _embedded: Embedded? = null,
    val body: Body,
    val state: CSEventState? = null
) : CSConversationEvent {

    /**
     * Model class for the JSON representation of event body for requests & responses that involve message events.
     * @property message_type The type of message.
     * @property timestamp Optional object containing timestamp information about message deletion.
     */
    @Serializable(with = CSMessageEventBodySerializer::class)
    sealed interface Body : PostConversationEventRequestBody {
        /**
         * Must match the concrete body class. Each subclass fixes its own default, so overriding
         * it with another type would produce a body whose content and declared type disagree.
         */
        val message_type: CSMessageType
        /**
         * Only the deleted field is read when converting, and it becomes the public event's
         * deletion info. It is null for messages that were never deleted.
         */
        val timestamp: CSEventTimestamp?
    }

    /**
     * Model class for a message body of type [CSMessageType.TEXT].
     * @property text The message content.
     */
    @Serializable
    data class TextBody (
        val text: String,
        override val message_type: CSMessageType = CSMessageType.TEXT,
        override val timestamp: CSEventTimestamp? = null
    ) : Body {
        /**
         * Rejects text containing a double quote, single quote, '<', '>' or '&'. A single match
         * anywhere marks the whole body as unsanitized.
         */
        override fun isSanitized() = !text.contains(Regex("\"|'|<|>|&|\\|/"))
    }

    /**
     * Model class for a message body of type [CSMessageType.IMAGE].
     * @property image The image to be sent in the message.
     */
    @Serializable
    data class ImageBody (
        val image: UrlObject,
        override val message_type: CSMessageType = CSMessageType.IMAGE,
        override val timestamp: CSEventTimestamp? = null
    ) : Body {
        /**
         * URL bodies use a looser pattern than text: '&' and '/' are accepted because ordinary
         * URLs need them. Quotes and angle brackets are still rejected.
         */
        override fun isSanitized() = !image.url.contains(Regex(ApiRequest.SANITIZE_URL_REGEX))
    }

    /**
     * Model class for a message body of type [CSMessageType.AUDIO].
     * @property audio The audio to be sent in the message.
     */
    @Serializable
    data class AudioBody (
        val audio: UrlObject,
        override val message_type: CSMessageType = CSMessageType.AUDIO,
        override val timestamp: CSEventTimestamp? = null
    ) : Body {
        /**
         * Uses the same URL pattern as ImageBody. Keep the media bodies in step when changing one
         * of them.
         */
        override fun isSanitized() = !audio.url.contains(Regex(ApiRequest.SANITIZE_URL_REGEX))
    }

    /**
     * Model class for a message body of type [CSMessageType.VIDEO].
     * @property video The video to be sent in the message.
     */
    @Serializable
    data class VideoBody (
        val video: UrlObject,
        override val message_type: CSMessageType = CSMessageType.VIDEO,
        override val timestamp: CSEventTimestamp? = null
    ) : Body {
        /**
         * Uses the same URL pattern as ImageBody and AudioBody.
         */
        override fun isSanitized() = !video.url.contains(Regex(ApiRequest.SANITIZE_URL_REGEX))
    }

    /**
     * Model class for a message body of type [CSMessageType.FILE].
     * @property file The file to be sent in the message.
     */
    @Serializable
    data class FileBody (
        val file: UrlObject,
        override val message_type: CSMessageType = CSMessageType.FILE,
        override val timestamp: CSEventTimestamp? = null
    ) : Body {
        /**
         * Uses the same URL pattern as the other media bodies.
         */
        override fun isSanitized() = !file.url.contains(Regex(ApiRequest.SANITIZE_URL_REGEX))
    }

    /**
     * Model class for a message body of type [CSMessageType.LOCATION].
     * @property location The location to be sent in the message.
     */
    @Serializable
    data class LocationBody (
        val location: LocationObject,
        override val message_type: CSMessageType = CSMessageType.LOCATION,
        override val timestamp: CSEventTimestamp? = null
    ) : Body {
        // A missing name or address counts as not sanitized.
        override fun isSanitized() = !location.longitude.contains(Regex("\"|'|<|>|&|\\|/")) &&
            !location.latitude.contains(Regex("\"|'|<|>|&|\\|/")) &&
            location.name?.contains(Regex("\"|'|<|>|&|\\|/")) == false &&
            location.address?.contains(Regex("\"|'|<|>|&|\\|/")) == false

        /**
         * Lets callers write LocationBody(location) with a public-API location. message_type and
         * timestamp keep their defaults, so the result is a LOCATION body with no deletion
         * timestamp.
         */
        companion object {
            /**
             * Converts a [MessageLocationEvent.Location] to a [LocationBody].
             */
            operator fun invoke(location: MessageLocationEvent.Location) =
                LocationBody(LocationObject(location))
        }
    }

    /**
     * Model class for a message body of type [CSMessageType.VCARD].
     * @property vcard The VCF to be sent in the message.
     */
    @Serializable
    data class VCardBody (
        val vcard: UrlObject,
        override val message_type: CSMessageType = CSMessageType.VCARD,
        override val timestamp: CSEventTimestamp? = null
    ) : Body {
        /**
         * The vCard is sent as a URL, so it is checked with the URL pattern rather than the text
         * pattern.
         */
        override fun isSanitized() = !vcard.url.contains(Regex(ApiRequest.SANITIZE_URL_REGEX))
    }

    /**
     * Model class for a message body of type [CSMessageType.TEMPLATE].
     * @property template The template info to be sent as the message.
     * @property whatsapp Provides additional WhatsApp-specific data.
     */
    @Serializable
    data class TemplateBody (
        val template: TemplateObject,
        override val message_type: CSMessageType = CSMessageType.TEMPLATE,
        override val timestamp: CSEventTimestamp? = null,
        val whatsapp: WhatsappObject
    ) : Body {
        /**
         * Builds a TemplateBody from the public-API pair: first is the template and second the
         * WhatsApp data. whatsapp is passed by name because it follows the defaulted message_type
         * and timestamp parameters.
         */
        companion object {
            /**
             * Converts a pair of [MessageTemplateEvent.TemplateObject] and
             * [MessageTemplateEvent.WhatsappObject] to a [TemplateBody].
             */
            operator fun invoke(pair: Pair<
                    MessageTemplateEvent.TemplateObject,
                    MessageTemplateEvent.WhatsappObject
            >) = TemplateBody(TemplateObject(pair.first), whatsapp = WhatsappObject(pair.second))
        }
    }

    /**
     * Model class for a message body of type [CSMessageType.CUSTOM].
     * @property custom The content to be sent as the custom message.
     */
    @Serializable
    data class CustomBody (
        val custom: JsonObject,
        override val message_type: CSMessageType = CSMessageType.CUSTOM,
        override val timestamp: CSEventTimestamp? = null
    ) : Body

    /**
     * Maps the wire model to the public event type. The when expression is exhaustive because Body
     * is sealed, so adding a new body class fails to compile until a branch is added here. The
     * conversationId argument is used instead of the conversation_id property, which may be null.
     * The sender is always built from _embedded and not from the from field. A missing state gives
     * a null member status. CustomBody's JSON object is passed on as its serialized string.
     */
    override fun toConversationEvent(conversationId: String): PersistentConversationEvent =
        From(_embedded).let { from ->
            when (body) {
                is TextBody -> MessageTextEvent(
                    timestamp, conversationId, id, from, MessageTextEvent.Body(body.text, body.timestamp?.deleted),
                    state?.memberStatus
                )

                is ImageBody -> MessageImageEvent(
                    timestamp, conversationId, id, from, MessageImageEvent.Body(body.image.url, body.timestamp?.deleted),
                    state?.memberStatus?.toMutableMap()
                )

                is AudioBody -> MessageAudioEvent(
                    timestamp, conversationId, id, from, MessageAudioEvent.Body(body.audio.url, body.timestamp?.deleted),
                    state?.memberStatus
                )

                is VideoBody -> MessageVideoEvent(
                    timestamp, conversationId, id, from, MessageVideoEvent.Body(body.video.url, body.timestamp?.deleted),
                    state?.memberStatus
                )

                is FileBody -> MessageFileEvent(
                    timestamp, conversationId, id, from, MessageFileEvent.Body(body.file.url, body.timestamp?.deleted),
                    state?.memberStatus?.toMutableMap()
                )

                is LocationBody -> MessageLocationEvent(
                    timestamp, conversationId, id, from,
                    MessageLocationEvent.Body(
                        MessageLocationEvent.Location(
                            body.location.longitude, body.location.latitude, body.location.name, body.location.address
                        ),
                        body.timestamp?.deleted
                    ),
                    state?.memberStatus?.toMutableMap()
                )

                is VCardBody -> MessageVCardEvent(
                    timestamp, conversationId, id, from,
                    MessageVCardEvent.Body(body.vcard.url, body.timestamp?.deleted), state?.memberStatus
                )

                is TemplateBody -> MessageTemplateEvent(
                    timestamp, conversationId, id, from,
                    MessageTemplateEvent.Body(
                        MessageTemplateEvent.TemplateObject(body.template.name, body.template.parameters),
                        MessageTemplateEvent.WhatsappObject(body.whatsapp.policy, body.whatsapp.locale),
                        body.timestamp?.deleted
                    ),
                    state?.memberStatus
                )

                is CustomBody -> MessageCustomEvent(
                    timestamp, conversationId, id, from,
                    MessageCustomEvent.Body(body.custom.toString(), body.timestamp?.deleted), state?.memberStatus
                )
            }
        }
}

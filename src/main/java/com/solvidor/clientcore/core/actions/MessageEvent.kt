/*
 * Holds a message event decoded from the socket and turns it into the public conversation event
 * model that matches its kind of content. MessageEvent is deserialized with kotlinx.serialization.
 * toConversationEvent then switches on the runtime type of its body and builds the matching
 * Message*Event. Every branch copies the shared timestamp, conversation id and numeric id, and
 * derives the sender from _embedded. The conversion only reshapes data: nothing is stored or
 * shared between calls.
 */
package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.core.api.models.ConversationEvent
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

import kotlinx.serialization.Serializable

/**
 * Only from and _embedded have defaults, so they are the only fields that may be missing from the
 * decoded input; if any other field is absent, decoding fails.
 */
@Serializable
internal data class MessageEvent(
    override val body: CSMessageEvent.Body,
    override val id: Int,
    override val cid: String,
    override val from: String? = null,
    val timestamp: String,
    val _embedded: Embedded? = null,
    override val type: String
): SocketConversationEvent {
    /**
     * An empty companion gives MessageEvent.Companion as a receiver that extension functions can
     * target.
     */
    companion object;

    /**
     * In every branch the sender is built from _embedded rather than from the from string, and cid
     * becomes conversationId.
     */
    override fun toConversationEvent(): ConversationEvent {
        // This when is an expression with no else branch, so it compiles only while it covers
        // every subtype of CSMessageEvent.Body; adding a body kind means adding a branch here.
        // Inside each branch, body is smart-cast, so its specific fields can be read directly.
        return when (body) {
            is CSMessageEvent.TextBody -> {
                // For a text body, only the text is carried over.
                MessageTextEvent(
                    timestamp = timestamp,
                    conversationId = cid,
                    id = id,
                    from = From(this._embedded),
                    body = MessageTextEvent.Body(
                        text = body.text
                    )
                )
            }
            is CSMessageEvent.CustomBody -> {
                // The custom payload is turned into a string with toString, so the event holds its
                // text form rather than the structured value.
                MessageCustomEvent(
                    timestamp = timestamp,
                    conversationId = cid,
                    id = id,
                    from = From(this._embedded),
                    body = MessageCustomEvent.Body(
                        customData = body.custom.toString()
                    )
                )
            }
            is CSMessageEvent.AudioBody -> {
                // Media branches like this one keep only the URL of the attachment, here the audio
                // URL.
                MessageAudioEvent(
                    timestamp = timestamp,
                    conversationId = cid,
                    id = id,
                    from = From(this._embedded),
                    body = MessageAudioEvent.Body(
                        audioUrl = body.audio.url
                    )
                )
            }
            is CSMessageEvent.FileBody -> {
                MessageFileEvent(
                    timestamp = timestamp,
                    conversationId = cid,
                    id = id,
                    from = From(this._embedded),
                    body = MessageFileEvent.Body(
                        fileUrl = body.file.url
                    )
                )
            }
            is CSMessageEvent.ImageBody -> {
                MessageImageEvent(
                    timestamp = timestamp,
                    conversationId = cid,
                    id = id,
                    from = From(this._embedded),
                    body = MessageImageEvent.Body(
                        imageUrl = body.image.url
                    )
                )
            }
            is CSMessageEvent.LocationBody -> {
                // All four location fields, longitude, latitude, name and address, are copied one
                // to one into the public Location type.
                MessageLocationEvent(
                    timestamp = timestamp,
                    conversationId = cid,
                    id = id,
                    from = From(this._embedded),
                    body = MessageLocationEvent.Body(
                        location = MessageLocationEvent.Location(
                            longitude = body.location.longitude,
                            latitude = body.location.latitude,
                            name = body.location.name,
                            address = body.location.address
                        )
                    )
                )
            }
            is CSMessageEvent.TemplateBody -> {
                // A template body maps to two nested objects: the template name with its
                // parameters, and the WhatsApp policy and locale.
                MessageTemplateEvent(
                    timestamp = timestamp,
                    conversationId = cid,
                    id = id,
                    from = From(this._embedded),
                    body = MessageTemplateEvent.Body(
                        template = MessageTemplateEvent.TemplateObject(
                            name = body.template.name,
                            parameters = body.template.parameters
                        ),
                        whatsapp = MessageTemplateEvent.WhatsappObject(
                            policy = body.whatsapp.policy,
                            locale = body.whatsapp.locale
                        )
                    )
                )
            }
            is CSMessageEvent.VCardBody -> {
                // As with audio, file and image, only the vCard URL is passed on.
                MessageVCardEvent(
                    timestamp = timestamp,
                    conversationId = cid,
                    id = id,
                    from = From(this._embedded),
                    body = MessageVCardEvent.Body(
                        vcardUrl = body.vcard.url
                    )
                )
            }
            is CSMessageEvent.VideoBody -> {
                // Video is the last body kind covered, and its URL is the only field kept.
                MessageVideoEvent(
                    timestamp = timestamp,
                    conversationId = cid,
                    id = id,
                    from = From(this._embedded),
                    body = MessageVideoEvent.Body(
                        videoUrl = body.video.url
                    )
                )
            }
        }
    }
}

package com.solvidor.clientcore.core.actions

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * An enum class that describes the types of messages in a Conversation event.
 * The appropriate message type to use will depend on the content the message has.
 */
@Serializable
internal enum class CSMessageType {

    /**
     * Used to describe a text message in Conversation events when user attempts to send one.
     */
    @SerialName("text")
    TEXT,

    /**
     * Used to describe an image message in Conversation events.
     * This value indicates that an image has been sent to the Conversation.
     */
    @SerialName("image")
    IMAGE,

    /**
     * Used to describe a video message in Conversation events.
     * This value indicates that a video has been sent to the Conversation.
     */
    @SerialName("video")
    VIDEO,

    /**
     * Used to describe an audio message in Conversation events.
     * This value indicates that an audio has been sent to the Conversation.
     */
    @SerialName("audio")
    AUDIO,

    /**
     * Used to describe a file message in Conversation events.
     * This value indicates that a file has been sent to the Conversation.
     */
    @SerialName("file")
    FILE,

    /**
     * Used to describe a vCard message in Conversation events.
     * This value indicates that a vCard has been sent to the Conversation.
     */
    @SerialName("vcard")
    VCARD,

    /**
     * Used to describe a custom message in Conversation events.
     * This value indicates that a custom message has been sent to the Conversation.
     */
    @SerialName("custom")
    CUSTOM,

    /**
     * Used to describe a template message in Conversation events.
     * This value indicates that a template message has been sent to the Conversation.
     */
    @SerialName("template")
    TEMPLATE,

    /**
     * Used to describe a location message in Conversation events.
     * This value indicates that a location message has been sent to the Conversation.
     */
    @SerialName("location")
    LOCATION,
}

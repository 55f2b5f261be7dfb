/*
 * Audio message event: the shared MessageEvent fields plus a Body holding the audio URL.
 */
package com.solvidor.clientcore.core.api.models

/**
 * Represents a messageAudio event.
 * */
public data class MessageAudioEvent(
    override val timestamp: String,
    override val conversationId: String,
    override val id: Int,
    override val from: From,
    val body: Body,
    override val memberStatuses: Map<String, EventState>? = null
) : MessageEvent {

    /**
     * Only audioUrl must be given, since deleted defaults to null.
     */
    public data class Body(
        val audioUrl: String,
        override val deleted: String? = null
    ) : MessageEvent.Body
}

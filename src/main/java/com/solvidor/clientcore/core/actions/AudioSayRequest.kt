package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.core.middlewares.http.CSEndPoints
import com.solvidor.clientcore.core.middlewares.http.HTTPClient
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * Sends a text-to-speech "audio:say" event to a conversation as an HTTP POST.
 */
data class AudioSayRequest(
    val cid: String,
    val mid: String,
    val text: String,
    val level: Int,
    val loop: Int,
    val queue: Boolean,
    val voiceName: String,
    val ssml: Boolean
): ApiRequest {
    override val verb: HTTPClient.HTTPMethod = HTTPClient.HTTPMethod.POST
    /**
     * The endpoint is derived from cid, so each request targets the events of that conversation.
     */
    override val path: CSEndPoints = CSEndPoints.ConversationEvents(cid)

    /**
     * Property names are snake_case because kotlinx.serialization uses them as the JSON keys, e.g.
     * voice_name.
     */
    @Serializable
    internal data class AudioSayBody(
        val text: String,
        val level: Int,
        val loop: Int,
        val queue: Boolean,
        val voice_name: String,
        val ssml: Boolean
    )

    /**
     * Envelope around the speech payload that carries the event type, the sender and the
     * originating session.
     */
    @Serializable
    internal class Body(
        val type: String,
        val from: String,
        val originating_session: String,
        val body: AudioSayBody
    )

    /**
     * Maps mid to "from" and voiceName to voice_name while nesting the speech settings under
     * "body".
     */
    override fun encode(encoder: Json, originatingSessionId: String) = encoder.encodeToString(
        Body(
            type = "audio:say",
            from = mid,
            originating_session = originatingSessionId,
            body = AudioSayBody(text, level, loop, queue, voiceName, ssml)
        )
    )

    /**
     * Parses the server reply as AudioSay.
     */
    override fun decode(data: String, decoder: Json): ApiResponse
        = decoder.decodeFromString<AudioSay>(data)
}

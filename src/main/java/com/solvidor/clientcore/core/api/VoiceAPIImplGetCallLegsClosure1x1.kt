/*
 * Turns a GetConversationLegs response into a LegsPage for the callback. It merges each leg's
 * media flags with the conversation's and takes paging cursors from the prev and next links; any
 * other result is reported as an error.
 */
package com.solvidor.clientcore.core.api

import com.solvidor.clientcore.core.actions.GetConversationLegs
import com.solvidor.clientcore.core.api.errors.invokeCallbackWithError
import com.solvidor.clientcore.core.api.models.Leg
import com.solvidor.clientcore.core.api.models.LegsPage
import com.solvidor.clientcore.core.api.models.MediaState
import com.solvidor.clientcore.core.api.models.getCursor

internal class VoiceAPIImplGetCallLegsClosure1x1(
    private val callback: (Exception?, LegsPage?) -> Unit,
    private val conversationMedia: MediaState
): (Any?) -> Unit {

    override fun invoke(result: Any?) {
        when (result) {
            is GetConversationLegs -> {
                // Each flag is ORed, so a conversation with mute true and a leg with mute false
                // give the leg mute true; a flag is false only when both are false. A missing prev
                // or next link leaves that cursor null.
                callback(
                    null,
                    LegsPage(
                        legs = result._embedded.legs.map { getLeg ->
                            // A leg's media flags are combined with the conversation's media flags
                            val mediaState: MediaState? = getLeg.media_state?.let { legMedia ->
                                MediaState(
                                    mute = conversationMedia.mute || legMedia.mute,
                                    earmuff = conversationMedia.earmuff || legMedia.earmuff,
                                    playStream = conversationMedia.playStream || legMedia.playStream,
                                    tts = conversationMedia.tts || legMedia.tts,
                                    recording = conversationMedia.recording || legMedia.recording,
                                    transcribing = conversationMedia.transcribing || legMedia.transcribing
                                )
                            }
                            // A leg without its own media_state takes the conversation's flags
                            // unchanged, and copy keeps every other field of the leg.
                            Leg(getLeg.copy(media_state = mediaState ?: conversationMedia))
                        },
                        previousCursor = result._links.prev?.href?.let(::getCursor),
                        nextCursor = result._links.next?.href?.let(::getCursor)
                    )
                )
            } else -> {
                // Any result other than GetConversationLegs, null included, is passed to
                // invokeCallbackWithError.
                invokeCallbackWithError(result, callback)
            }
        }
    }

}

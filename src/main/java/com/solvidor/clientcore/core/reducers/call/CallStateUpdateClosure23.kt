/*
 * Stores a local SDP answer as the call's local description, replacing localMedia with a copy
 * whose other fields are kept.
 */
package com.solvidor.clientcore.core.reducers.call

import com.solvidor.clientcore.core.actions.MediaAnswer
import com.solvidor.clientcore.core.conversation.MediaDescription

internal class CallStateUpdateClosure23(
    private val answer: MediaAnswer
) : (Call) -> Unit {
    override fun invoke(call: Call) {
        call.localMedia = call.localMedia.copy(
            localDescription = MediaDescription.Answer(answer.sdp)
        )
    }
}

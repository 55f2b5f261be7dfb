/*
 * Stores the answer from an RTC answer event as the call's remote description, and keeps the local
 * description and other localMedia fields.
 */
package com.solvidor.clientcore.core.reducers.call

import com.solvidor.clientcore.core.actions.RTCAnswerEvent
import com.solvidor.clientcore.core.conversation.MediaDescription

internal class CallStateUpdateClosure25(
    private val action: RTCAnswerEvent
) : (Call) -> Unit {
    override fun invoke(call: Call) {
        call.localMedia = call.localMedia.copy(
            remoteDescription = MediaDescription.Answer(action.body.answer)
        )
    }
}

package com.solvidor.clientcore.core.reducers.call

import com.solvidor.clientcore.core.actions.RTCAnswerEvent
import com.solvidor.clientcore.core.conversation.MediaDescription

internal class CallStateUpdateClosure25(
    private val action: RTCAnswerEvent
) : (Call) -> Unit {
    override fun invoke(modify: Call) {
        modify.localMedia = modify.localMedia.copy(
            remoteDescription = MediaDescription.Answer(action.body.answer)
        )
    }
}

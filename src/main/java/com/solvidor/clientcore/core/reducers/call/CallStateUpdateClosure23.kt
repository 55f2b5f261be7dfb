package com.solvidor.clientcore.core.reducers.call

import com.solvidor.clientcore.core.actions.MediaAnswer
import com.solvidor.clientcore.core.conversation.MediaDescription

internal class CallStateUpdateClosure23(
    private val offer: MediaAnswer
) : (Call) -> Unit {
    override fun invoke(modify: Call) {
        modify.localMedia = modify.localMedia.copy(
            localDescription = MediaDescription.Answer(offer.sdp)
        )
    }
}

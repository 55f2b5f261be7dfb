package com.solvidor.clientcore.core.reducers.call

import com.solvidor.clientcore.core.middlewares.media.MediaConnectionState

internal object CallStateUpdateClosure8 : (Call) -> Unit {
    override fun invoke(modify: Call) {
        modify.mediaState = when (modify.mediaState) {
            MediaConnectionState.Closed -> return
            MediaConnectionState.New -> MediaConnectionState.Failed
            else -> if (modify.memberState.value !is CoreMemberState.Joined) {
                MediaConnectionState.Failed
            } else {
                modify.mediaState
            }
        }
    }
}

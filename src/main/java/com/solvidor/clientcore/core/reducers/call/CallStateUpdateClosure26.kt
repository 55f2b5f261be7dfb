package com.solvidor.clientcore.core.reducers.call

import com.solvidor.clientcore.core.actions.MediaConnectionStateUpdate
import com.solvidor.clientcore.core.middlewares.media.MediaConnectionState

internal class CallStateUpdateClosure26(
    private val action: MediaConnectionStateUpdate
) : (Call) -> Unit {
    override fun invoke(modify: Call) {
        modify.mediaState = action.state
        if(modify.callConnectivityState is CallConnectivityState.Disconnected)
            return
        modify.callConnectivityState = when(modify.mediaState){
            MediaConnectionState.Disconnected -> CallConnectivityState.Reconnecting()
            MediaConnectionState.Connected -> CallConnectivityState.Connected
            else -> modify.callConnectivityState
        }
    }
}

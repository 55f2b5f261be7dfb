/*
 * Stores a media connection state and, unless the call is already disconnected, derives call
 * connectivity from it.
 */
package com.solvidor.clientcore.core.reducers.call

import com.solvidor.clientcore.core.actions.MediaConnectionStateUpdate
import com.solvidor.clientcore.core.middlewares.media.MediaConnectionState

internal class CallStateUpdateClosure26(
    private val action: MediaConnectionStateUpdate
) : (Call) -> Unit {
    override fun invoke(call: Call) {
        call.mediaState = action.state
        // Disconnected is final here, though mediaState has still been updated above.
        if(call.callConnectivityState is CallConnectivityState.Disconnected)
            return
        // Media Disconnected becomes a fresh Reconnecting, and media states other than Connected
        // leave connectivity as it is.
        call.callConnectivityState = when(call.mediaState){
            MediaConnectionState.Disconnected -> CallConnectivityState.Reconnecting()
            MediaConnectionState.Connected -> CallConnectivityState.Connected
            else -> call.callConnectivityState
        }
    }
}

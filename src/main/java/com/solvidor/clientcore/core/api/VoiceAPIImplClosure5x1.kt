/*
 * Store listener that reports media connectivity transitions of the last-modified call by
 * comparing its state with a cached copy. Calls whose leg is Completed are skipped and leave their
 * cache entry untouched. The first sighting of a call only caches it, and every other
 * non-Completed call refreshes the cache.
 */
package com.solvidor.clientcore.core.api

import com.solvidor.clientcore.core.conversation.LegState
import com.solvidor.clientcore.core.reducers.ConfigReducer
import com.solvidor.clientcore.core.reducers.call.Call
import com.solvidor.clientcore.core.reducers.call.CallConnectivityState
import com.solvidor.clientcore.core.reducers.call.CallReducer

internal class VoiceAPIImplClosure5x1(
    private val api: VoiceAPIImpl,
    private val cache: MutableMap<String, Call>
) : () -> Unit {

    override fun invoke() {
        val callState = api.store.getState(CallReducer::class)
        val lastModified = callState.lastModified ?: return
        val call = callState.calls[lastModified]?.takeUnless { it.legState.value is LegState.Completed } ?: return
        val cachedCall = cache[lastModified]
        // Notify only when the connectivity state kind has changed since the cached call
        if (cachedCall !== null && cachedCall.callConnectivityState::class != call.callConnectivityState::class) {
            // Only the class is compared, so a Reconnecting followed by another Reconnecting with
            // different fields reports nothing.
            when (call.callConnectivityState) {
                is CallConnectivityState.Reconnecting -> {
                    // With autoReconnectMedia off, a Reconnecting transition is neither reported
                    // nor handled.
                    if (api.store.getState(ConfigReducer::class).autoReconnectMedia) {
                        api._listener?.onCallMediaReconnecting(call.id)
                        api.handleCallReconnection(api.store, call.id)
                    }
                }
                CallConnectivityState.Connected -> {
                    // Connected after New or Disconnected is silent; only recovery from
                    // Reconnecting is reported.
                    if (cachedCall.callConnectivityState is CallConnectivityState.Reconnecting) {
                        api._listener?.onCallMediaReconnection(call.id)
                    }
                }
                CallConnectivityState.Disconnected -> {
                    api._listener?.onCallMediaDisconnect(call.id, CallDisconnectReason.networkChange)
                }
                CallConnectivityState.New -> {}
            }
        }
        cache[lastModified] = call.copy()
    }
}

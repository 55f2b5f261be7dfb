/*
 * Checks the stored call each time it is invoked and drives its reconnection. A Connected call
 * triggers the shared cancel handle, and a Reconnecting call whose retry count is above the last
 * one handled triggers reconnectCall. The two AtomicReferences hold the state shared across
 * invocations.
 */
package com.solvidor.clientcore.core.api

import com.solvidor.clientcore.core.reducers.call.CallConnectivityState
import com.solvidor.clientcore.core.reducers.call.CallReducer
import com.solvidor.clientcore.redux.Store
import java.util.concurrent.atomic.AtomicReference

internal class VoiceAPIImplHandleCallReconnectionClosure1x1(
    private val store: Store,
    private val callId: String,
    private val cancel: AtomicReference<(() -> Unit)?>,
    private val cachedRetryCount: AtomicReference<Int?>,
    private val voiceAPIImpl: VoiceAPIImpl
): () -> Unit {

    override fun invoke() {
        val call = store.getState(CallReducer::class).calls[callId]
        // If the call is no longer stored, nothing happens.
        if (call != null) {
            if (call.callConnectivityState is CallConnectivityState.Connected) {
                cancel.get()?.invoke()
            }
            // Only reconnect again once the retry count has moved past the last one handled
            (call.callConnectivityState as? CallConnectivityState.Reconnecting)?.retryCount?.takeIf {
                // A null cache counts as 0. Retry 1 passes and is cached, later checks at retry 1
                // are skipped, and retry 2 passes again.
                it > (cachedRetryCount.get() ?: 0)
            }?.let { retryCount ->
                cachedRetryCount.set(retryCount)
                voiceAPIImpl.reconnectCall(store = store, callId = callId)
            }
        }
    }
}

/*
 * Store listener used while reconnecting: when the call under callId exists and its leg state is
 * Started, it runs the shared once hook.
 */
package com.solvidor.clientcore.core.api

import com.solvidor.clientcore.core.conversation.LegState
import com.solvidor.clientcore.core.reducers.call.CallReducer
import java.util.concurrent.atomic.AtomicReference

internal class VoiceAPIImplReconnectCallClosure1x1(
    private val api: VoiceAPIImpl,
    private val callId: String,
    private val once: AtomicReference<(() -> Unit)?>,
    private val callback: (Exception?) -> Unit
) : () -> Unit {

    override fun invoke() {
        val callState = api.store.getState(CallReducer::class)
        val call = callState.calls[callId]
        if (call != null && call.legState.value is LegState.Started) {
            // once is read on each run, so whatever it holds now is invoked, and a null slot is
            // skipped.
            once.get()?.invoke()
            // A Started leg without the reconnect flag still runs once but never calls callback.
            if (call.reconnect) {
                callback(null)
            }
        }
    }
}

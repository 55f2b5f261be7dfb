/*
 * Each invocation wraps a new VoiceAPIImplHandleCallReconnectionClosure1x1 in a
 * StoredSubscription, built from the same store, callId, api and shared references.
 */
package com.solvidor.clientcore.core.api

import com.solvidor.clientcore.redux.Store
import com.solvidor.clientcore.redux.StoredSubscription
import java.util.concurrent.atomic.AtomicReference

internal class VoiceAPIImplHandleCallReconnectionClosure(
    private val store: Store,
    private val callId: String,
    private val cancel: AtomicReference<(() -> Unit)?>,
    private val cachedRetryCount: AtomicReference<Int?>,
    private val api: VoiceAPIImpl
) : () -> StoredSubscription {

    override fun invoke(): StoredSubscription {
        // The AtomicReferences themselves are passed, so every inner closure shares one cancel
        // slot and one cached retry count.
        return StoredSubscription(VoiceAPIImplHandleCallReconnectionClosure1x1(
            store, callId, cancel, cachedRetryCount, api
        ))
    }
}

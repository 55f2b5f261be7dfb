/*
 * Zero-argument function object that, each time it is invoked, returns a new StoredSubscription
 * wrapping a VoiceAPIImplServerCallClosure1x1x1 built from the same four captured values.
 */
package com.solvidor.clientcore.core.api

import com.solvidor.clientcore.redux.StoredSubscription
import java.util.concurrent.atomic.AtomicReference

internal class VoiceAPIImplServerCallClosure1x1(
    private val voiceApi: VoiceAPIImpl,
    private val legId: String,
    private val cancel: AtomicReference<(() -> Unit)?>,
    private val callback: (Exception?, String?) -> Unit,
) : () -> StoredSubscription {
    override fun invoke(): StoredSubscription =
        StoredSubscription(VoiceAPIImplServerCallClosure1x1x1(voiceApi, legId, cancel, callback))
}

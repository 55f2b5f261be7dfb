/*
 * Store listener that compares the last-modified call with its cached copy. It reports
 * member-state changes, and it reports local media or leg state changes once a local description
 * exists or the call is reconnecting. A call seen for the first time is only cached.
 */
package com.solvidor.clientcore.core.api

import com.solvidor.clientcore.core.reducers.call.Call
import com.solvidor.clientcore.core.reducers.call.CallReducer

internal class VoiceAPIImplClosure4x1(
    private val api: VoiceAPIImpl,
    private val cache: MutableMap<String, Call>
) : () -> Unit {

    override fun invoke() {
        val callState = api.store.getState(CallReducer::class)
        val lastModified = callState.lastModified ?: return
        val call = callState.calls[lastModified] ?: return
        val cachedCall = cache[lastModified]
        cache[call.id] = call.copy()
        if (cachedCall !== null) {
            if (call.memberState != cachedCall.memberState) {
                api.onCallMemberChange(call)
            }
            if (
                (call.localMedia.localDescription !== null || call.reconnect) &&
                (call.localMedia != cachedCall.localMedia || call.legState != cachedCall.legState)
            ) {
                api.onCallMediaChange(call)
            }
        }
    }
}

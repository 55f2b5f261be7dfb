/*
 * Handles the value passed in as muteResult. An Exception goes straight to the callback through
 * invokeCallbackWithError. Any other value, including null, leads to a LegUnmuteRequest for cid,
 * callId and mid being dispatched to the store, with callId as the request id.
 */
package com.solvidor.clientcore.core.api

import com.solvidor.clientcore.core.actions.LegUnmuteRequest
import com.solvidor.clientcore.core.api.errors.invokeCallbackWithError
import com.solvidor.clientcore.redux.Action
import com.solvidor.clientcore.redux.ActionMeta

internal class VoiceAPIImplUnmuteClosure1x1(
    private val callback: (Exception?) -> Unit,
    private val voiceApi: VoiceAPIImpl,
    private val cid: String,
    private val callId: String,
    private val mid: String,
) : (Any?) -> Unit {
    override fun invoke(muteResult: Any?) {
        if (muteResult is Exception) {
            invokeCallbackWithError(muteResult, callback)
        } else {
            // The meta callback runs later with the request's result: an Exception is converted by
            // invokeCallbackWithError, and any other value, null included, counts as success and
            // calls back with null.
            voiceApi.store.dispatch(
                Action(
                    LegUnmuteRequest(cid, callId, mid),
                    ActionMeta(requestId = callId, callback = { result: Any? ->
                        if (result is Exception) {
                            invokeCallbackWithError(result, callback)
                        } else {
                            callback(null)
                        }
                    })
                )
            )
        }
    }
}

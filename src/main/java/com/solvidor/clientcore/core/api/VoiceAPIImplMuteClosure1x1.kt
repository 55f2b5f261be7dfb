/*
 * Second step of a mute: when the first result is not an exception, it dispatches a LegMuteRequest
 * for cid, callId and mid, and that request's outcome reaches callback.
 */
package com.solvidor.clientcore.core.api

import com.solvidor.clientcore.core.actions.LegMuteRequest
import com.solvidor.clientcore.core.api.errors.invokeCallbackWithError
import com.solvidor.clientcore.redux.Action
import com.solvidor.clientcore.redux.ActionMeta

internal class VoiceAPIImplMuteClosure1x1(
    private val callback: (Exception?) -> Unit,
    private val api: VoiceAPIImpl,
    private val cid: String,
    private val callId: String,
    private val mid: String
) : (Any?) -> Unit {

    override fun invoke(result: Any?) {
        if (result is Exception) {
            // A failed first step returns here, so no LegMuteRequest is dispatched.
            return invokeCallbackWithError(result, callback)
        }
        api.store.dispatch(Action(
            body = LegMuteRequest(cid, callId, mid),
            meta = ActionMeta(requestId = callId, callback = { e: Any? ->
                if (e is Exception) {
                    return@ActionMeta invokeCallbackWithError(e, callback)
                }
                callback(null)
            })
        ))
    }
}

/*
 * Drives setup of a server-placed leg from the call stored under legId, acting on its media state.
 * On Connected it stops the current subscription through cancel and sends an AppKnockingRequest.
 * Once that succeeds, it subscribes again and waits for Failed media or a Joined member. Failed
 * media ends with MediaTimeout and CallCleanup. Closed or Disconnected logs a warning and cleans
 * up.
 */
package com.solvidor.clientcore.core.api

import com.solvidor.clientcore.core.actions.AppKnockingRequest
import com.solvidor.clientcore.core.api.errors.MediaTimeout
import com.solvidor.clientcore.core.api.errors.invokeCallbackWithError
import com.solvidor.clientcore.core.conversation.PhoneChannelEndpoint
import com.solvidor.clientcore.core.middlewares.media.MediaConnectionState
import com.solvidor.clientcore.core.reducers.call.CallReducer
import com.solvidor.clientcore.core.reducers.call.CoreMemberState
import com.solvidor.clientcore.redux.Action
import com.solvidor.clientcore.redux.ActionMeta
import com.solvidor.clientcore.redux.StoredSubscription
import java.util.concurrent.atomic.AtomicReference

internal class VoiceAPIImplServerCallClosure1x1x1(
    private val api: VoiceAPIImpl,
    private val legId: String,
    private val cancel: AtomicReference<(() -> Unit)?>,
    private val callback: (Exception?, String?) -> Unit
) : () -> Unit {

    override fun invoke() {
        val updatedCalls = api.store.getState(CallReducer::class).calls
        val updatedCall = updatedCalls[legId]
        // If no call is stored under legId, this run does nothing.
        if (updatedCall != null) {
            // Only Connected, Failed, Closed and Disconnected act; other states leave cancel and
            // the call untouched.
            when (updatedCall.mediaState) {
                MediaConnectionState.Connected -> {
                    // Invoking cancel before dispatching means that, if it ends this subscription,
                    // later Connected updates cannot send a second knocking request.
                    cancel.get()?.invoke()
                    // The destination is customData["to"]; a missing or non-String value becomes
                    // an empty endpoint, and the whole customData goes along as context.
                    api.store.dispatch(Action(
                        body = AppKnockingRequest(
                            from = updatedCall.from,
                            to = PhoneChannelEndpoint(updatedCall.customData?.get("to") as? String ?: ""),
                            legId = legId,
                            context = updatedCall.customData
                        ),
                        meta = ActionMeta(requestId = updatedCall.id, callback = { e: Any? ->
                            if (e is Exception) {
                                // A failed knocking request is recorded with
                                // CallKnockingRequestFailure before the caller is told, and no new
                                // subscription is made.
                                api.store.dispatch(Action(
                                    CallKnockingRequestFailure(updatedCall.id, e)
                                ))
                                return@ActionMeta invokeCallbackWithError(e, callback)
                            }
                            cancel.set(api.store.subscribe(CallReducer::class) {
                                StoredSubscription {
                                    when (updatedCall.mediaState) {
                                        MediaConnectionState.Failed -> {
                                            cancel.get()?.invoke()
                                            invokeCallbackWithError(MediaTimeout(), callback)
                                            api.store.dispatch(Action(CallCleanup(legId)))
                                        }
                                        else -> if (updatedCall.memberState.value is CoreMemberState.Joined) {
                                            // Success reports legId through the callback's second
                                            // argument.
                                            cancel.get()?.invoke()
                                            callback(null, legId)
                                        }
                                    }
                                }
                            })
                        })
                    ))
                }
                MediaConnectionState.Failed -> {
                    cancel.get()?.invoke()
                    invokeCallbackWithError(MediaTimeout(), callback)
                    api.store.dispatch(Action(CallCleanup(legId)))
                }
                MediaConnectionState.Closed, MediaConnectionState.Disconnected -> {
                    // This path cleans up without calling callback, so the caller gets no result
                    // from it.
                    api.logger.w { "Unexpected Media Connection Transition during setup" }
                    cancel.get()?.invoke()
                    api.store.dispatch(Action(CallCleanup(legId)))
                }
                else -> {}
            }
        }
    }
}

/*
 * Answers an inbound call in two stages. If the earlier step's result is not an exception and the
 * invite carries an offer, it dispatches SetupInboundCall. When that action's meta callback yields
 * a leg id, it subscribes to CallReducer state and waits for the leg's media connection to reach a
 * final state. The caller's callback gets null on success or an error through
 * invokeCallbackWithError, and the subscription removes itself once it reports.
 */
package com.solvidor.clientcore.core.api

import com.solvidor.clientcore.core.api.errors.InboundCallFailed
import com.solvidor.clientcore.core.api.errors.NoInviteFound
import com.solvidor.clientcore.core.api.errors.NoOfferFound
import com.solvidor.clientcore.core.api.errors.invokeCallbackWithError
import com.solvidor.clientcore.core.middlewares.media.MediaConnectionState
import com.solvidor.clientcore.core.reducers.call.CallReducer
import com.solvidor.clientcore.core.reducers.call.Invite
import com.solvidor.clientcore.redux.Action
import com.solvidor.clientcore.redux.ActionMeta
import com.solvidor.clientcore.redux.StoredSubscription
import java.util.concurrent.atomic.AtomicReference

/**
 * A callable that takes the result of an earlier step; callId names the call to set up, and invite
 * supplies the conversation, member, sender and offer.
 */
internal class VoiceAPIImplAnswerCallClosure(
    private val callback: (Exception?) -> Unit,
    private val invite: Invite,
    private val voiceAPIImpl: VoiceAPIImpl,
    private val callId: String
): (Any?) -> Unit {

    override fun invoke(result: Any?) {
        // An exception from the earlier step is passed straight on, and nothing is dispatched.
        if (result is Exception) {
            invokeCallbackWithError(result, callback)
        } else {
            // Without an offer there is nothing to answer, so NoOfferFound is reported before any
            // action is dispatched.
            if (invite.offer == null) {
                invokeCallbackWithError(NoOfferFound(), callback)
            } else {
                voiceAPIImpl.store.dispatch(
                    Action(
                        SetupInboundCall(
                            callId,
                            invite.conversationId,
                            invite.memberId,
                            invite.from,
                            invite.offer,
                            null
                        ),
                        ActionMeta(
                            callback = { legIdOrException: Any? ->
                                if (legIdOrException is String) {
                                    // The handle returned by subscribe is kept here so the
                                    // subscription callback, which is built before subscribe
                                    // returns, can later remove itself.
                                    val unsubscribe = AtomicReference<(() -> Unit)?>()
                                    // Wait for the media connection of the answered leg to settle
                                    unsubscribe.set(voiceAPIImpl.store.subscribe(CallReducer::class) {
                                        // Runs on CallReducer updates and looks up the call by the
                                        // leg id. Any media state other than the handled ones
                                        // falls into the empty branch, so the subscription stays
                                        // and waits for the next update.
                                        StoredSubscription(
                                            callback = {
                                                val call = voiceAPIImpl.store.getState(CallReducer::class).calls[legIdOrException]
                                                when (call?.mediaState) {
                                                    MediaConnectionState.Connected -> {
                                                        unsubscribe.get()?.invoke()
                                                        callback(null)
                                                    }
                                                    MediaConnectionState.Failed, MediaConnectionState.Closed -> {
                                                        unsubscribe.get()?.invoke()
                                                        invokeCallbackWithError(InboundCallFailed(), callback)
                                                    }
                                                    // No call is stored under the leg id, so
                                                    // NoInviteFound is reported; here the callback fires
                                                    // before unsubscribing.
                                                    null -> {
                                                        invokeCallbackWithError(NoInviteFound(), callback)
                                                        unsubscribe.get()?.invoke()
                                                    }
                                                    else -> { }
                                                }
                                            }
                                        )
                                    })
                                } else {
                                    // Any value other than a String leg id counts as failure, and
                                    // it is kept as the cause only when it is an Exception.
                                    invokeCallbackWithError(
                                        InboundCallFailed(
                                            cause = legIdOrException as? Exception
                                        ),
                                        callback
                                    )
                                }
                            }
                        )
                    )
                )
            }
        }
    }
}

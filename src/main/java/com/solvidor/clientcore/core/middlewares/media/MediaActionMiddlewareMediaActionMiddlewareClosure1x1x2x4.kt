/*
 * Handles the result of generating an SDP offer for reconnecting a call. A failed or missing offer
 * goes to dispatchActionMetaCallback as an exception. A usable offer first passes the call ID to
 * the supplied callback, then becomes an RTCReconnectRequest dispatched to the store. That request
 * carries a ReconnectMediaSetup built from the same dependencies, which runs when the request
 * completes.
 */
package com.solvidor.clientcore.core.middlewares.media

import com.solvidor.clientcore.core.actions.RTCReconnectRequest
import com.solvidor.clientcore.core.api.CallReconnect
import com.solvidor.clientcore.core.api.errors.MediaClientError
import com.solvidor.clientcore.core.api.errors.NoOfferFound
import com.solvidor.clientcore.core.reducers.ConfigState
import com.solvidor.clientcore.redux.Action
import com.solvidor.clientcore.redux.ActionMeta
import com.solvidor.clientcore.redux.Store

/**
 * A function that handles the result of the offer generation for an RTC reconnect request.
 */
internal class MediaActionMiddlewareMediaActionMiddlewareClosure1x1x2x4(
    private val dispatchActionMetaCallback: (Any?) -> Unit,
    private val action: Action<*>,
    private val store: Store,
    private val configState: ConfigState,
    private val media: MediaClient,
    private val invokeMediaErrorDelegate: (String, MediaClientError?) -> Unit,
) : (Exception?, String?, (String) -> Unit) -> Unit {
    /**
     * Processes the offer generation result for reconnection.
     */
    override fun invoke(error: Exception?, offer: String?, callback: (String) -> Unit) {
        // A null offer with no error still counts as failure, so the callback always receives an
        // exception here, either the given one or NoOfferFound.
        if (error != null || offer == null) {
            dispatchActionMetaCallback(error ?: NoOfferFound())

            return
        }

        // Runs before the dispatch, so the callback gets the call ID even if the reconnect request
        // later fails.
        callback.invoke((action.body as CallReconnect).callId)

        // The call ID serves as both reconnectRtcId and requestId.
        store.dispatch(
            action = Action(
                body = RTCReconnectRequest(
                    cid = (action.body as CallReconnect).conversationId,
                    mid = (action.body as CallReconnect).from,
                    sdp = offer,
                    reconnectRtcId = (action.body as CallReconnect).callId
                ),
                meta = ActionMeta(
                    requestId = (action.body as CallReconnect).callId,
                    callback = ReconnectMediaSetup(
                        dispatchActionMetaCallback = dispatchActionMetaCallback,
                        action = action,
                        configState = configState,
                        media = media,
                        invokeMediaErrorDelegate = invokeMediaErrorDelegate
                    )
                )
            )
        )
    }
}

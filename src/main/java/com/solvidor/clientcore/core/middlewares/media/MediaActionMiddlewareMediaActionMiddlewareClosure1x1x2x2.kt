package com.solvidor.clientcore.core.middlewares.media

import com.solvidor.clientcore.core.actions.RTCAnswerRequest
import com.solvidor.clientcore.core.api.SetupInboundCall
import com.solvidor.clientcore.core.api.errors.MediaClientError
import com.solvidor.clientcore.core.api.errors.NoAnswerFound
import com.solvidor.clientcore.core.reducers.ConfigState
import com.solvidor.clientcore.redux.Action
import com.solvidor.clientcore.redux.ActionMeta
import com.solvidor.clientcore.redux.Store

/**
 * A function that handles the inbound call answer generated on the media plane.
 *
 * @param dispatchActionMetaCallback Callback used to notify the application or middleware of the outcome (success with call ID or exception).
 * @param store The [Store] used to dispatch the RTC answer request to the signaling backend.
 * @param action The original incoming [Action] containing the call setup metadata.
 * @param legId The media-level identifier for the call associated with this answer.
 * @param offer The original SDP offer received for the inbound call.
 * @param configState The current [ConfigState] used for media setup parameters.
 * @param media The [MediaClient] used once the answer request succeeds.
 * @param invokeMediaErrorDelegate Delegate to notify the application of any media-related errors.
 */
internal class MediaActionMiddlewareMediaActionMiddlewareClosure1x1x2x2(
    private val dispatchActionMetaCallback: (Any?) -> Unit,
    private val store: Store,
    private val action: Action<*>,
    private val legId: String,
    private val offer: String,
    private val configState: ConfigState,
    private val media: MediaClient,
    private val invokeMediaErrorDelegate: (String, MediaClientError?) -> Unit,
) : (Exception?, String?) -> Unit {
    /**
     * Processes the media-layer answer completion state.
     */
    override fun invoke(error: Exception?, answer: String?) {
        if (error != null || answer == null) {
            dispatchActionMetaCallback(error ?: NoAnswerFound())

            return
        }

        store.dispatch(
            action = Action(
                body = RTCAnswerRequest(
                    cid = (action.body as SetupInboundCall).conversationId,
                    mid = (action.body as SetupInboundCall).memberId,
                    rtc_id = legId,
                    sdp = answer
                ),
                meta = ActionMeta(
                    callback = InboundSetupSuccess(
                        dispatchActionMetaCallback = dispatchActionMetaCallback,
                        store = store,
                        legId = legId,
                        action = action,
                        offer = offer,
                        configState = configState,
                        media = media,
                        invokeMediaErrorDelegate = invokeMediaErrorDelegate
                    )
                )
            )
        )
    }
}

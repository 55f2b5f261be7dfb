package com.solvidor.clientcore.core.middlewares.media

import com.solvidor.clientcore.core.StaticConfig
import com.solvidor.clientcore.core.actions.MediaAnswer
import com.solvidor.clientcore.core.api.CallCreate
import com.solvidor.clientcore.core.api.MemberJoinInfo
import com.solvidor.clientcore.core.api.SetupInboundCall
import com.solvidor.clientcore.core.api.errors.MediaClientError
import com.solvidor.clientcore.core.reducers.ConfigState
import com.solvidor.clientcore.core.reducers.call.CallDirection
import com.solvidor.clientcore.redux.Action
import com.solvidor.clientcore.redux.Store

/**
 * A function that handles the successful setup of an inbound call.
 *
 * This class is responsible for dispatching several actions to the store in order to update the call state,
 * answer the call on the media plane, apply media enhancements, and report status events.
 *
 * @param dispatchActionMetaCallback Callback that receives the created call legId or an exception.
 * @param store The [Store] used to dispatch actions.
 * @param legId The media-level legId associated with the incoming call.
 * @param action The original [Action] that triggered the setup.
 * @param offer The remote session description offer.
 * @param configState The current [ConfigState] used to determine which media enhancements to enable.
 * @param media The [MediaClient] used to interact with the media plane.
 * @param invokeMediaErrorDelegate Delegate to notify the application of any errors encountered during this stage.
 */
internal class InboundSetupSuccess(
    private val dispatchActionMetaCallback: (Any?) -> Unit,
    private val store: Store,
    private val legId: String,
    private val action: Action<*>,
    private val offer: String,
    private val configState: ConfigState,
    private val media: MediaClient,
    private val invokeMediaErrorDelegate: (String, MediaClientError?) -> Unit,
) : (Any?) -> Unit {
    /**
     * Executes the setup sequence once the RTC answer request has completed.
     */
    override fun invoke(param: Any?) {
        if (param is Exception) {
            dispatchActionMetaCallback(param)

            return
        }

        store.dispatch(
            action = Action(
                body = CallCreate(
                    legId = legId,
                    from = (action.body as SetupInboundCall).from,
                    direction = CallDirection.inbound,
                    context = null,
                    memberJoinInfo = MemberJoinInfo(
                        conversationId = (action.body as SetupInboundCall).conversationId,
                        memberId = (action.body as SetupInboundCall).memberId
                    )
                )
            )
        )

        store.dispatch(
            action = Action(
                body = MediaAnswer(
                    id = legId,
                    sdp = offer
                )
            )
        )

        if (configState.enableNoiseSuppression) {
            media.enableNoiseSuppression(
                id = legId,
                closure = MediaActionMiddlewareMediaActionMiddlewareClosure1x1x2x2x1x1(
                    invokeMediaErrorDelegate,
                    legId
                )
            )
        }

        if (configState.rtcStatsTelemetry) {
            media.enableRtcStatsCollection(
                interval = StaticConfig.RTCStatsTimer,
                id = legId,
                closure = MediaActionMiddlewareMediaActionMiddlewareClosure1x1x2x2x1x2(
                    invokeMediaErrorDelegate,
                    legId
                )
            )
        }

        dispatchActionMetaCallback(legId)

        val connectionState = media.getMediaConnectionState(legId)

        if (connectionState != MediaConnectionState.New) {
            media.delegate?.onConnectionChange(
                id = legId,
                state = connectionState
            )
        }
    }
}

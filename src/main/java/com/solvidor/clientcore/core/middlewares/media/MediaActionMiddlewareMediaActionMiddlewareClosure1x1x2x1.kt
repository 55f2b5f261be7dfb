/*
 * Continues outbound call setup once the media client has produced an SDP offer. The offer is
 * posted as a leg. When the leg response arrives, the leg id goes to the caller's callback, the
 * call is created and the offer recorded. After that the answer is applied, optional noise
 * suppression and stats collection are enabled from config, and a media timeout is scheduled.
 * Errors from the offer step or the leg request go to the action meta callback, while media client
 * errors go through the shared error delegate with the leg id.
 */
package com.solvidor.clientcore.core.middlewares.media

import com.solvidor.clientcore.core.StaticConfig
import com.solvidor.clientcore.core.actions.MediaOffer
import com.solvidor.clientcore.core.actions.PostLeg
import com.solvidor.clientcore.core.actions.PostLegRequest
import com.solvidor.clientcore.core.actions.TimeoutAction
import com.solvidor.clientcore.core.api.CallCreate
import com.solvidor.clientcore.core.api.CallMemberMediaTimeout
import com.solvidor.clientcore.core.api.SetupOutboundCall
import com.solvidor.clientcore.core.api.errors.MediaClientError
import com.solvidor.clientcore.core.api.errors.NoOfferFound
import com.solvidor.clientcore.core.conversation.AppChannelEndpoint
import com.solvidor.clientcore.core.reducers.ConfigState
import com.solvidor.clientcore.core.reducers.call.CallDirection
import com.solvidor.clientcore.redux.Action
import com.solvidor.clientcore.redux.ActionMeta
import com.solvidor.clientcore.redux.Store

internal class MediaActionMiddlewareMediaActionMiddlewareClosure1x1x2x1(
    private val dispatchActionMetaCallback: (Any) -> Unit,
    private val store: Store,
    private val action: Action<*>,
    private val media: MediaClient,
    private val configState: ConfigState,
    private val invokeMediaErrorDelegate: (String, MediaClientError?) -> Unit
) : (Exception?, String?, (String) -> Unit) -> Unit {
    override fun invoke(err: Exception?, offer: String?, callback: (String) -> Unit) {
        // When err is null but there is no offer, a NoOfferFound error is reported instead.
        if (err != null || offer == null) {
            dispatchActionMetaCallback(err ?: NoOfferFound())
            return
        }

        store.dispatch(
            Action(PostLegRequest(offer), ActionMeta(
                callback = { value ->
                    if (value is Exception) {
                        dispatchActionMetaCallback(value)
                    } else {
                        // Every value that is not an Exception is cast to PostLeg, so any other
                        // type would throw ClassCastException.
                        val legResponse = value as PostLeg
                        val legId = legResponse.rtc_id
                        val sdp = legResponse.sdp
                        // The callback receives the leg id before CallCreate is dispatched, so the
                        // caller learns it first.
                        callback(legId)

                        // The action body is cast to SetupOutboundCall twice, so this closure only
                        // works for actions carrying that body.
                        store.dispatch(Action(CallCreate(
                            legId = legId,
                            from = AppChannelEndpoint((action.body as SetupOutboundCall).user),
                            direction = CallDirection.outbound,
                            context = (action.body as SetupOutboundCall).context,
                        )))

                        store.dispatch(Action(MediaOffer(legId, offer)))

                        // The answer SDP comes from the leg response, and any error is reported
                        // against this leg id.
                        media.processAnswer(legId, sdp) { error ->
                            invokeMediaErrorDelegate(legId, error)
                        }

                        if (configState.enableNoiseSuppression) {
                            media.enableNoiseSuppression(legId) { error ->
                                invokeMediaErrorDelegate(legId, error)
                            }
                        }

                        if (configState.rtcStatsTelemetry) {
                            media.enableRtcStatsCollection(legId, StaticConfig.RTCStatsTimer) { error ->
                                invokeMediaErrorDelegate(legId, error)
                            }
                        }

                        // Schedules CallMemberMediaTimeout for this leg after
                        // StaticConfig.MediaTimeout, as a dispatched action rather than a local
                        // timer.
                        store.dispatch(Action(TimeoutAction(
                            callbackAction = CallMemberMediaTimeout(legId),
                            delay = StaticConfig.MediaTimeout
                        )))

                        // The meta callback gets the leg id last, only after every setup dispatch
                        // and media call has been issued.
                        dispatchActionMetaCallback(legId)
                    }
                }
            ))
        )
    }
}

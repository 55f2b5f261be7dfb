/*
 * Passes each action down the middleware chain first, then starts media work that depends on the
 * type of the action body. Call setup, reconnect, SDP answers, mute and noise-suppression toggles
 * become calls on the media client, and each call is given a completion closure built from the
 * action, the store and shared helpers. Connection-state updates and reconnect failures are turned
 * into new store dispatches. Together these form a chain: a Disconnected state leads either to a
 * timed retry or to CallReconnectFailure, which then leads to CallCleanup and disableMedia.
 */
package com.solvidor.clientcore.core.middlewares.media

import com.solvidor.clientcore.core.StaticConfig
import com.solvidor.clientcore.core.actions.CallReconnectionRetry
import com.solvidor.clientcore.core.actions.DisableNoiseSuppression
import com.solvidor.clientcore.core.actions.EnableNoiseSuppression
import com.solvidor.clientcore.core.actions.MediaConnectionStateUpdate
import com.solvidor.clientcore.core.actions.MediaDisable
import com.solvidor.clientcore.core.actions.MemberJoinedEvent
import com.solvidor.clientcore.core.actions.Mute
import com.solvidor.clientcore.core.actions.RTCAnswerEvent
import com.solvidor.clientcore.core.actions.RTCTransferEvent
import com.solvidor.clientcore.core.actions.TimeoutAction
import com.solvidor.clientcore.core.actions.Unmute
import com.solvidor.clientcore.core.api.CallCleanup
import com.solvidor.clientcore.core.api.CallReconnect
import com.solvidor.clientcore.core.api.CallReconnectFailure
import com.solvidor.clientcore.core.api.SetupInboundCall
import com.solvidor.clientcore.core.api.SetupOutboundCall
import com.solvidor.clientcore.core.logging.TopicLoggerAdapter
import com.solvidor.clientcore.core.logging.v
import com.solvidor.clientcore.core.reducers.ConfigReducer
import com.solvidor.clientcore.core.reducers.call.CallReducer
import com.solvidor.clientcore.redux.Action
import com.solvidor.clientcore.redux.Store

/**
 * Class responsible for handling media-related actions. It can be invoked to process the
 * specified action, perform the necessary operations, and pass the result to the next function in the chain.
 *
 * @param logger The logger used for logging relevant information.
 * @param next The function that is invoked to process the result of this operation.
 * @param store The store containing relevant data associated with the action.
 * @param media The media client used for processing media-related actions.
 */
internal class MediaActionMiddlewareMediaActionMiddlewareClosure1x1(
    private val logger: TopicLoggerAdapter,
    private val next: (Action<*>) -> Action<*>,
    private val store: Store,
    private val media: MediaClient,
) : (Action<*>) -> Action<*> {
    /**
     * Runs downstream handling before any media side effect starts. It always returns what next
     * produced, so media results come back only through callbacks or later dispatches, never
     * through this return value.
     */
    override fun invoke(action: Action<*>): Action<*> {
        logger.v(action, MediaActionMiddlewareMediaActionMiddlewareClosure1x1x1)
        val nextAction = next(action)
        // Built once per action even when the branch taken never uses it. The Mute, Unmute and
        // noise-suppression branches pass it directly as the completion callback, and the setup
        // and reconnect closures receive it as well.
        val metaCallback = MediaActionMiddlewareMediaActionMiddlewareDispatchActionMetaCallbackClosure1x1x2x1(action, store)
        val mediaErrorDelegate = MediaActionMiddlewareMediaActionMiddlewareInvokeMediaErrorDelegateClosure1x1x2x1(media)

        // There is no else branch, so an action of any other type is only logged and passed on.
        when (action.body) {
            is SetupOutboundCall -> {
                // The config state is read here and handed to the completion closure, so the
                // closure gets the value read at this point rather than reading it again later.
                val state = store.getState(ConfigReducer::class)
                media.enableMediaOutbound(
                    MediaActionMiddlewareMediaActionMiddlewareClosure1x1x2x1(
                        metaCallback,
                        store,
                        action,
                        media,
                        state,
                        mediaErrorDelegate
                    )
                )
            }

            is SetupInboundCall -> {
                val state = store.getState(ConfigReducer::class)
                val sdp = action.body.sdp
                val rtcId = action.body.rtcId

                // The inbound setup takes the remote offer SDP and the rtcId from the action. Both
                // are also passed to the completion closure.
                media.enableMediaInbound(
                    rtcId,
                    sdp,
                    MediaActionMiddlewareMediaActionMiddlewareClosure1x1x2x2(
                        metaCallback,
                        store,
                        action,
                        rtcId,
                        sdp,
                        state,
                        media,
                        mediaErrorDelegate
                    )
                )
            }

            is CallReconnect -> {
                val state = store.getState(ConfigReducer::class)

                // The outbound setup below starts right after this call and does not wait for this
                // callback, so the teardown and the new setup can overlap.
                media.disableMedia(
                    action.body.callId,
                    MediaActionMiddlewareMediaActionMiddlewareClosure1x1x2x3(mediaErrorDelegate, action)
                )

                media.enableMediaOutbound(
                    MediaActionMiddlewareMediaActionMiddlewareClosure1x1x2x4(
                        metaCallback,
                        action,
                        store,
                        state,
                        media,
                        mediaErrorDelegate
                    )
                )
            }

            is MemberJoinedEvent -> {
                // Member-joined and transfer events share the same handling, keyed by the
                // conversation id and the channel id from the event body.
                callConversationUpdate(store, action.body.cid, action.body.body.channel.id)
            }

            is RTCTransferEvent -> {
                callConversationUpdate(store, action.body.cid, action.body.body.channel.id)
            }

            is RTCAnswerEvent -> {
                media.processAnswer(
                    action.body.body.rtc_id,
                    action.body.body.answer,
                    MediaActionMiddlewareMediaActionMiddlewareClosure1x1x2x5(mediaErrorDelegate, action)
                )
            }

            is CallCleanup -> {
                media.disableMedia(action.body.callId, MediaActionMiddlewareMediaActionMiddlewareClosure1x1x2x6(mediaErrorDelegate, action))
            }

            is MediaDisable -> {
                media.disableMedia(action.body.id, MediaActionMiddlewareMediaActionMiddlewareClosure1x1x2x7(mediaErrorDelegate, action))
            }

            is Mute -> {
                media.mute(action.body.id, metaCallback)
            }

            is Unmute -> {
                media.unmute(action.body.id, metaCallback)
            }

            is EnableNoiseSuppression -> {
                media.enableNoiseSuppression(action.body.id, metaCallback)
            }

            is DisableNoiseSuppression -> {
                media.disableNoiseSuppression(action.body.id, metaCallback)
            }

            is MediaConnectionStateUpdate -> {
                val state = store.getState(CallReducer::class)
                // Calls are looked up by the id in the update. An id with no matching call is
                // ignored.
                val call = state.calls[action.body.id]

                if (call != null) {
                    val config = store.getState(ConfigReducer::class)
                    val autoReconnectMedia = config.autoReconnectMedia

                    // Only Disconnected is acted on here. Failed, Closed and every other state
                    // fall through with no dispatch.
                    if (action.body.state == MediaConnectionState.Disconnected) {
                        if (autoReconnectMedia) {
                            // Schedules a retry for this call after
                            // StaticConfig.CallReconnectionRetryInterval instead of reconnecting
                            // right away.
                            store.dispatch(
                                Action(
                                    TimeoutAction(
                                        CallReconnectionRetry(call.id),
                                        StaticConfig.CallReconnectionRetryInterval
                                    )
                                )
                            )
                        } else {
                            // This failure comes back through this same middleware, where the
                            // branch below turns it into CallCleanup and therefore disableMedia.
                            store.dispatch(Action(CallReconnectFailure(call.id)))
                        }
                    }
                }
            }

            is CallReconnectFailure -> {
                // Handles every reconnect failure, whichever branch dispatched it, by cleaning up
                // the call.
                store.dispatch(Action(CallCleanup(action.body.callId)))
            }
        }
        return nextAction
    }
}

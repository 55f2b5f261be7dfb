/*
 * Builds a redux-style middleware for media actions and, while doing so, installs a delegate on
 * the media client that turns its callbacks into store dispatches. The returned handler wraps each
 * next dispatcher in a closure object that holds the logger, the store and the media client. When
 * RTC stats arrive, a raw stats update is dispatched first. The call is then looked up by id so
 * that a telemetry report can carry the conversation id and name. A separate helper requests a
 * conversation and, once it arrives, dispatches the conversation's name against an rtc id.
 */
package com.solvidor.clientcore.core.middlewares.media

import com.solvidor.clientcore.core.actions.GetConversation
import com.solvidor.clientcore.core.actions.GetConversationRequest
import com.solvidor.clientcore.core.actions.MediaConnectionStateUpdate
import com.solvidor.clientcore.core.actions.MediaErrorEvent
import com.solvidor.clientcore.core.actions.RTCStatsReportRequest
import com.solvidor.clientcore.core.actions.RTCStatsUpdate
import com.solvidor.clientcore.core.api.CallConversationUpdate
import com.solvidor.clientcore.core.api.errors.MediaClientError
import com.solvidor.clientcore.core.logging.TopicLoggerAdapter
import com.solvidor.clientcore.core.reducers.SessionReducer
import com.solvidor.clientcore.core.reducers.call.CallReducer
import com.solvidor.clientcore.core.reducers.call.CoreMemberState
import com.solvidor.clientcore.core.reducers.call.CoreMemberStateWithCid
import com.solvidor.clientcore.core.reducers.call.RTCStats
import com.solvidor.clientcore.redux.Action
import com.solvidor.clientcore.redux.ActionMeta
import com.solvidor.clientcore.redux.Store
import com.solvidor.clientcore.utils.MosCalculation

fun mediaActionMiddleware(
    store: Store,
    media: MediaClient,
    logger: TopicLoggerAdapter
): ((Action<*>) -> Action<*>) -> (Action<*>) -> Action<*> {
    val handler: ((Action<*>) -> Action<*>) -> (Action<*>) -> Action<*> = { next ->
        MediaActionMiddlewareMediaActionMiddlewareClosure1x1(logger, next, store, media)
    }

    // The delegate is assigned each time this middleware is built, so it replaces any delegate
    // already set on the client.
    media.delegate = object : MediaClientDelegate {

        override fun onRtcStats(id: String, rtcStats: RTCStats) {
            store.dispatch(Action(RTCStatsUpdate(id, rtcStats)))

            // A joined or invited member carries the conversation the stats belong to
            val calls = store.getState(CallReducer::class).calls
            val call = calls[id]
            val memberState = call?.memberState?.value
            if (memberState is CoreMemberState.Joined || memberState is CoreMemberState.Invited) {
                // Both Joined and Invited are cast to CoreMemberStateWithCid, so either state that
                // does not implement that type would throw ClassCastException here.
                val memberStateWithCid = memberState as CoreMemberStateWithCid
                dispatchStats(
                    rtcStats,
                    memberStateWithCid.cid,
                    memberStateWithCid.conversationName,
                    id
                )
                // Returning here keeps the fallback report below from being sent a second time for
                // the same stats.
                return
            }
            // Unknown call ids and any other member state still produce a report, just without
            // conversation data.
            dispatchStats(rtcStats, null, null, id)
        }

        override fun onMediaError(id: String, error: MediaClientError) {
            store.dispatch(Action(MediaErrorEvent(id, error)))
        }

        override fun onConnectionChange(id: String, state: MediaConnectionState) {
            store.dispatch(Action(MediaConnectionStateUpdate(id, state)))
        }

        // The report is only sent once both the api key and the application id are known
        private fun dispatchStats(
            stats: RTCStats,
            cid: String? = null,
            conversationName: String? = null,
            legId: String
        ) {
            val sessionState = store.getState(SessionReducer::class)
            val apiKey = sessionState.sessionStatus.value.apiKey
            val applicationId = sessionState.applicationId
            // If either value is null, the report is dropped without any signal, while the
            // RTCStatsUpdate dispatched earlier still stands.
            if (apiKey != null && applicationId != null) {
                // A null cid or conversation name is sent as an empty string, and the MOS score is
                // computed from the same stats object passed in.
                val report = RTCStatsReportRequest.RTCUpdateStatsReport(
                    stats.audioRecvPackets,
                    stats.audioRecvPacketsLost,
                    stats.audioRecvBytes,
                    stats.audioRecvJitter,
                    stats.audioSentPackets,
                    stats.audioSentBytes,
                    stats.audioSentPacketsLost,
                    stats.audioRtt,
                    stats.audioSentJitter,
                    MosCalculation.calculateMos(stats),
                    legId,
                    apiKey,
                    applicationId,
                    cid ?: "",
                    conversationName ?: ""
                )
                store.dispatch(Action(RTCStatsReportRequest(report)))
            }
        }
    }

    return handler
}

/**
 * The dispatch relies on the meta callback, so a return value that is not GetConversation, such as
 * an error, is ignored. A null rtcId also means nothing further is dispatched, even when the
 * conversation was fetched.
 */
internal fun callConversationUpdate(store: Store, cid: String, rtcId: String?) {
    store.dispatch(Action(GetConversationRequest(cid), ActionMeta(callback = { returnValue ->
        if (returnValue is GetConversation) {
            if (rtcId != null) {
                store.dispatch(
                    Action(
                        CallConversationUpdate(
                            rtcId,
                            returnValue.name
                        )
                    )
                )
            }
        }
    })))
}

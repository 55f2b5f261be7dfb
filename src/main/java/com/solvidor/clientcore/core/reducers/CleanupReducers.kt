/*
 * Dispatches cleanup actions for invites that have received a hangup and for calls whose leg state
 * is Completed, reading both from reducer states held in the store. The optional leg and
 * conversation ids exclude matching entries from cleanup rather than select them.
 */
package com.solvidor.clientcore.core.reducers

import com.solvidor.clientcore.core.api.CallCleanup
import com.solvidor.clientcore.core.api.InviteCleanup
import com.solvidor.clientcore.core.conversation.LegState
import com.solvidor.clientcore.core.reducers.call.CallReducer
import com.solvidor.clientcore.core.reducers.call.InviteReducer
import com.solvidor.clientcore.redux.Action
import com.solvidor.clientcore.redux.Store

internal fun Store.cleanupReducers(filteredLegId: String? = null, filteredConversationId: String? = null) {
    val inviteState = getState(InviteReducer::class)
    inviteState.invites.filter {
        // A null filter makes let yield null, and null != false keeps every invite; otherwise
        // invites whose rtcId equals filteredLegId are skipped.
        filteredLegId?.let { filteredLegId -> it.value.rtcId != filteredLegId } != false
    }.forEach { (legId, invite) ->
        if (invite.hangupReceived)
            dispatch(Action(InviteCleanup(legId)))
    }
    val callState = getState(CallReducer::class)
    // filter builds a new map first, so dispatches made inside forEach do not iterate the live
    // map.
    callState.conversationIdToCallId.filter { (cid, legId) ->
        (filteredLegId?.let{ legId != it } != false) && filteredConversationId?.let { it != cid } != false
    }.forEach { (_, legId) ->
        val call = callState.calls[legId]
        if (call?.legState?.value is LegState.Completed) {
            dispatch(Action(CallCleanup(legId)))
        }
    }
}

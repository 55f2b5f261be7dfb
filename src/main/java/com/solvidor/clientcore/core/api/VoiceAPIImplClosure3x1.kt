/*
 * Store listener that turns changes to the last-modified invite into listener callbacks and
 * conversation fetches. It keeps a copy of each invite in cache, keyed by rtcId, and compares the
 * store's invite against that copy. The comparison tells a new invite from one answered elsewhere
 * and from one cancelled remotely; an invite gone from the store is dropped from cache. The when
 * branches are tried in order and the first match wins, and cache is refreshed with the current
 * invite after every call.
 */
package com.solvidor.clientcore.core.api

import com.solvidor.clientcore.core.StaticConfig
import com.solvidor.clientcore.core.actions.GetConversationRequest
import com.solvidor.clientcore.core.actions.TimeoutAction
import com.solvidor.clientcore.core.conversation.from
import com.solvidor.clientcore.core.reducers.ConfigReducer
import com.solvidor.clientcore.core.reducers.call.CoreMemberState
import com.solvidor.clientcore.core.reducers.call.Invite
import com.solvidor.clientcore.core.reducers.call.InviteReducer
import com.solvidor.clientcore.redux.Action
import com.solvidor.clientcore.redux.ActionMeta

internal class VoiceAPIImplClosure3x1(
    private val api: VoiceAPIImpl,
    private val cache: MutableMap<String, Invite>
) : () -> Unit {

    override fun invoke() {
        val inviteState = api.store.getState(InviteReducer::class)
        val lastModified = inviteState.lastModified
        var cancelReason: VoiceInviteCancelReason? = null
        val invite = lastModified?.let { inviteState.invites[it] }
        when {
            // A new invite is one not yet cached. Besides the conversation fetch, it dispatches a
            // TimeoutAction of 60_000 whose callback is an InviteErrorReconciler holding this
            // snapshot of inviteState.
            lastModified !== null && invite !== null && cache[lastModified] == null -> {
                cache[invite.rtcId] = invite.copy()
                if (api.store.getState(ConfigReducer::class).enableWsInvites && invite.isSocketInvite) {
                    api._listener?.onCallInvite(invite.rtcId, invite.from.from(), invite.from.type)
                }
                api.store.dispatch(Action(
                    GetConversationRequest(invite.conversationId),
                    ActionMeta(requestId = invite.rtcId)
                ))
                api.store.dispatch(Action(TimeoutAction(
                    GetConversationRequest(invite.conversationId), 60_000),
                    ActionMeta(requestId = invite.rtcId, callback = InviteErrorReconciler(inviteState, invite, api))
                ))
            }
            // If the invite is now Joined with no requestId while the cached copy was still None,
            // AnsweredElsewhere is reported.
            lastModified !== null && invite !== null &&
                    invite.memberState.value is CoreMemberState.Joined &&
                    invite.memberState.requestId == null &&
                    cache[lastModified]?.memberState?.value == CoreMemberState.None -> {
                api._listener?.onCallInviteCancel(invite.rtcId, VoiceInviteCancelReason.AnsweredElsewhere)
            }
            // This branch is a remote end of an unanswered invite. It needs a Left state with
            // hangupReceived set and no requestId, plus a cached copy that was not Joined and
            // either had no hangup yet or was still None.
            lastModified !== null && invite !== null &&
                    (cache[lastModified]?.hangupReceived == false || cache[lastModified]?.memberState?.value == CoreMemberState.None) &&
                    invite.hangupReceived && invite.memberState.value is CoreMemberState.Left &&
                    cache[lastModified]?.memberState?.value !is CoreMemberState.Joined && invite.memberState.requestId == null -> {
                // The cast holds because the branch requires Left. A reason code equal to
                // StaticConfig.rejectMemberLeftDispatchReasonCode takes precedence over the SIP
                // code check, and anything else falls back to RemoteCancel.
                if ((invite.memberState.value as CoreMemberState.Left).reasonCode == StaticConfig.rejectMemberLeftDispatchReasonCode) {
                    cancelReason = VoiceInviteCancelReason.RejectedElsewhere
                } else if (invite.FS_SIP_Code == 487) {
                    cancelReason = VoiceInviteCancelReason.RemoteTimeout
                } else {
                    cancelReason = VoiceInviteCancelReason.RemoteCancel
                }
                if (cancelReason != null) {
                    api._listener?.onCallInviteCancel(invite.rtcId, cancelReason)
                }
            }
            lastModified !== null && invite === null && cache[lastModified] != null -> {
                cache.remove(lastModified)
            }
        }
        invite?.let {
            cache[it.rtcId] = it.copy()
        }
    }
}

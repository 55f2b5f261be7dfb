/*
 * Keeps the incoming call invites of the current user in a map keyed by id, and acts as a
 * resource-map reducer over it. Socket and push invited events create invites, and later events
 * and requests change the invite stored at the same id. Join and kick requests set memberState to
 * pending under a request id. Joined and left events resolve it, and an error report fails it when
 * its source uuid matches that request id. SessionSuccessEvent must set currentUserId first, or
 * socket invites and joined or left events cannot match the current user.
 */
package com.solvidor.clientcore.core.reducers.call

import com.solvidor.clientcore.core.actions.CSError
import com.solvidor.clientcore.core.actions.ErrorReport
import com.solvidor.clientcore.core.actions.GetConversation
import com.solvidor.clientcore.core.actions.GetConversationRequest
import com.solvidor.clientcore.core.actions.MemberInvitedEvent
import com.solvidor.clientcore.core.actions.MemberJoinRequest
import com.solvidor.clientcore.core.actions.MemberJoinedEvent
import com.solvidor.clientcore.core.actions.MemberKickRequest
import com.solvidor.clientcore.core.actions.MemberLeftEvent
import com.solvidor.clientcore.core.actions.PushMemberInvitedEvent
import com.solvidor.clientcore.core.actions.RTCHangupEvent
import com.solvidor.clientcore.core.actions.SessionSuccessEvent
import com.solvidor.clientcore.core.api.InviteCleanup
import com.solvidor.clientcore.core.api.InviteReconcile
import com.solvidor.clientcore.core.api.models.ConversationState
import com.solvidor.clientcore.core.conversation.MediaDescription
import com.solvidor.clientcore.core.reducers.IResourceMapReducer
import com.solvidor.clientcore.core.reducers.modify
import com.solvidor.clientcore.core.reducers.new_
import com.solvidor.clientcore.utils.StateTransition
import com.solvidor.clientcore.utils.toFailed
import com.solvidor.clientcore.utils.toPending
import com.solvidor.clientcore.utils.toResolved

internal data class InviteState(
    val invites: MutableMap<String, Invite> = mutableMapOf(),
    var currentUserId: String? = null
) : IResourceMapReducer<Invite> {
    override var lastModified: String? = null
    override val items: MutableMap<String, Invite>
        get() = invites

    /**
     * Stores the session's user id and clears lastModified each time a session succeeds.
     */
    fun update(event: SessionSuccessEvent): InviteState = apply {
        currentUserId = event.body.user_id
        lastModified = null
    }

    fun update(event: MemberInvitedEvent, id: String): InviteState = apply {

        // An event without sdp or a sender is ignored, so nothing is stored for it.
        val sdp = event.body.sdp ?: return@apply
        val from = event.body.channel.from ?: return@apply

        // Only invites for the current user with audio enabled are tracked
        event.body.media.audio_settings
            ?.takeIf { it.enabled && event.body.user.id == currentUserId }
            ?: return@apply

        new_(id) {
            Invite(
                from = from,
                rtcId = id,
                memberId = event.body.member_id,
                conversationId = event.body.conversation.conversation_id,
                offer = MediaDescription.Offer(sdp).sdp,
                isSocketInvite = true
            )
        }
    }

    /**
     * Unlike the socket path, this does not check the user id, because a push is assumed to target
     * this device.
     */
    fun update(event: PushMemberInvitedEvent, id: String): InviteState = apply {

        val sdp = event.body.sdp ?: return@apply
        val from = event.body.channel.from ?: return@apply

        event.body.media.audio_settings
            ?.takeIf { it.enabled }
            ?: return@apply

        new_(id) {
            Invite(
                from = from,
                rtcId = id,
                memberId = event.body.member_id,
                conversationId = event.conversation_id,
                offer = MediaDescription.Offer(sdp).sdp,
                isSocketInvite = invites[id]?.isSocketInvite ?: false
            )
        }
    }

    fun update(event: MemberJoinedEvent, id: String) = apply {

        // Joins by other users in the conversation leave this invite unchanged.
        if (event.body.user.id == currentUserId) {
            modify(id) {
                memberState = memberState toResolved CoreMemberState.Joined(
                    cid = event.cid,
                    mid = event.body.member_id
                )
            }
        }
    }

    fun update(action: MemberJoinRequest, id: String, requestId: String) =

        modify(id) {
            // The requestId is kept in the pending transition so that a matching ErrorReport can
            // fail exactly this request.
            memberState = memberState.toPending(
                CoreMemberState.Joined(
                    cid = action.cid,
                    mid = action.mid
                ),
                requestId
            )
        }

    fun update(event: MemberLeftEvent, id: String) =

        modify(id) {

            // Resolves to Left only while no joined or left state has been reached, so a left
            // event after this user joined does not override Joined.
            if (event.body.user.id == currentUserId && memberState.value == CoreMemberState.None) {
                memberState = memberState toResolved CoreMemberState.Left(
                    cid = event.cid,
                    mid = event.body.member_id,
                    reasonCode = event.body.reason?.code
                )
            }
        }

    fun update(event: RTCHangupEvent, id: String) =

        modify(id) {
            hangupReceived = true

            // Keeps the SIP code from the hangup reason in FS_SIP_Code, alongside the hangup flag.
            FS_SIP_Code = event.body.reason.sip_code
        }

    /**
     * A kick request is tracked as a pending move to Left, and it can be failed by an ErrorReport
     * in the same way as a join request.
     */
    fun update(action: MemberKickRequest, id: String, requestId: String) =

        modify(id) {
            memberState = memberState.toPending(
                CoreMemberState.Left(
                    cid = action.cid, mid = action.mid
                ),
                requestId
            )
        }

    fun update(action: InviteCleanup, id: String) = apply {
        // Drops the invite entirely instead of changing its state.
        invites.remove(id)
    }

    fun update(action: InviteReconcile, id: String) =

        modify(id) {
            hangupReceived = true

            // Sets Left directly as resolved, with no pending step, because no request is
            // outstanding for it.
            memberState = StateTransition.Resolved(
                value = CoreMemberState.Left(cid = conversationId, mid = memberId, "")
            )
        }

    fun update(action: GetConversation, callId: String) =

        modify(callId) {

            // An inactive conversation means the call has ended. Only an invite still in None is
            // closed, and one already joined or left is left as it is.
            if (action.state == ConversationState.INACTIVE) {
                if (memberState.value == CoreMemberState.None) {
                    memberState = StateTransition.Resolved(
                        value = CoreMemberState.Left(cid = conversationId, mid = memberId, "")
                    )
                    hangupReceived = true
                }
            }
        }

    fun update(action: ErrorReport, callId: String) =

        modify(callId) {

            // The state fails only when the error comes from the same request that set it pending.
            // For example, a join sent with request id r1 stays pending if the error's uuid is r2.
            if (memberState is StateTransition.Pending) {
                if (memberState.requestId == action.src.meta.uuid) {
                    memberState = memberState toFailed action.error
                }
            }

            // A failed conversation lookup whose code is not-found is handled like an INACTIVE
            // conversation: an untouched invite becomes Left and marked hung up.
            if (action.src.body is GetConversationRequest && action.error is CSError) {
                val error = action.error
                val hasNotFound = error.code == "conversation:error:not-found"

                if (hasNotFound && memberState.value == CoreMemberState.None) {
                    memberState = StateTransition.Resolved(
                        value = CoreMemberState.Left(cid = conversationId, mid = memberId, "")
                    )
                    hangupReceived = true
                }
            }
        }
}

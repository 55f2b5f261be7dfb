/*
 * Implements the voice call API on top of a Redux-style store. Public methods read session, invite
 * and call state from reducers, check that the call is in a valid state, then dispatch request
 * actions whose ActionMeta callbacks carry the result back to the caller. The constructor routes
 * incoming conversation events from EventAPI to the registered VoiceClientListener by mapping each
 * conversation id to a call id through CallReducer state. It also subscribes closures to session,
 * invite, call and media-event reducer changes. Most call-scoped operations go through
 * dispatchCallAction, which runs only when the local member is Joined.
 */
package com.solvidor.clientcore.core.api

import com.solvidor.clientcore.core.StaticConfig
import com.solvidor.clientcore.core.actions.AudioSayRequest
import com.solvidor.clientcore.core.actions.DeleteKnockerRequest
import com.solvidor.clientcore.core.actions.DisableEarmuff
import com.solvidor.clientcore.core.actions.DisableNoiseSuppression
import com.solvidor.clientcore.core.actions.EnableEarmuff
import com.solvidor.clientcore.core.actions.EnableNoiseSuppression
import com.solvidor.clientcore.core.actions.GetConversation
import com.solvidor.clientcore.core.actions.GetConversationLegsRequest
import com.solvidor.clientcore.core.actions.GetConversationRequest
import com.solvidor.clientcore.core.actions.GetLeg
import com.solvidor.clientcore.core.actions.GetLegRequest
import com.solvidor.clientcore.core.actions.GetMyMemberRequest
import com.solvidor.clientcore.core.actions.LegDTMFRequest
import com.solvidor.clientcore.core.actions.LegEarmuffDisableRequest
import com.solvidor.clientcore.core.actions.LegEarmuffEnableRequest
import com.solvidor.clientcore.core.actions.MediaDisable
import com.solvidor.clientcore.core.actions.MemberJoinRequest
import com.solvidor.clientcore.core.actions.MemberKickRequest
import com.solvidor.clientcore.core.actions.Mute
import com.solvidor.clientcore.core.actions.RTCHangup
import com.solvidor.clientcore.core.actions.Unmute
import com.solvidor.clientcore.core.api.errors.InvalidCallAction
import com.solvidor.clientcore.core.api.errors.NoCallFound
import com.solvidor.clientcore.core.api.errors.NoCallMediaFound
import com.solvidor.clientcore.core.api.errors.NoInviteFound
import com.solvidor.clientcore.core.api.errors.NoLegFound
import com.solvidor.clientcore.core.api.errors.invokeCallbackWithError
import com.solvidor.clientcore.core.api.models.GetCallLegsParameters
import com.solvidor.clientcore.core.api.models.Leg
import com.solvidor.clientcore.core.api.models.LegsPage
import com.solvidor.clientcore.core.conversation.CallCompleteReason
import com.solvidor.clientcore.core.conversation.LegState
import com.solvidor.clientcore.core.logging.LoggerAdapter
import com.solvidor.clientcore.core.logging.Topic
import com.solvidor.clientcore.core.logging.TopicLoggerAdapter
import com.solvidor.clientcore.core.reducers.SessionReducer
import com.solvidor.clientcore.core.reducers.call.Call
import com.solvidor.clientcore.core.reducers.call.Invite
import com.solvidor.clientcore.core.reducers.call.CallConnectivityState
import com.solvidor.clientcore.core.reducers.call.CallReducer
import com.solvidor.clientcore.core.reducers.call.CoreMemberState
import com.solvidor.clientcore.core.reducers.call.InviteReducer
import com.solvidor.clientcore.core.reducers.call.MediaEventReducer
import com.solvidor.clientcore.core.reducers.cleanupReducers
import com.solvidor.clientcore.redux.Action
import com.solvidor.clientcore.redux.ActionMeta
import com.solvidor.clientcore.redux.Store
import com.solvidor.clientcore.redux.StoredSubscription
import com.solvidor.clientcore.utils.StateTransition
import com.solvidor.clientcore.utils.getSessionUserOrError
import java.util.concurrent.atomic.AtomicReference

/**
 * Keeps no call state of its own; every lookup reads the store at the moment of the call, so
 * results always reflect the latest reducer state.
 */
internal class VoiceAPIImpl(
    internal val store: Store,
    events: EventAPI,
    loggerAdapter: LoggerAdapter
) : VoiceAPI {
    /**
     * Null until setVoiceListener is called; while it is null, invokeListener drops every incoming
     * event without buffering it.
     */
    internal var _listener: VoiceClientListener? = null
    /**
     * Within this class it is used only when an event's call id cannot be resolved; it is internal
     * so the subscription closures can reach it too.
     */
    internal val logger: TopicLoggerAdapter = loggerAdapter.withTopic(Topic.Api.Voice)

    /**
     * Registration happens once per instance, when the object is constructed, so events arriving
     * before a listener is set are lost.
     */
    init {
        events.onEvent(object : EventListener {
            override fun onAudioMuteUpdate(conversationId: String, legId: String, isMuted: Boolean) {
                // The conversation id is what locates the call; the event's own legId is only
                // passed through to the listener closure and is not used for the lookup.
                invokeListener(conversationId, fn = VoiceAPIImplOnAudioMuteUpdateClosure1x1(legId, isMuted))
            }

            override fun onAudioEarmuffUpdate(conversationId: String, legId: String, earmuffStatus: Boolean) {
                invokeListener(conversationId, fn = VoiceAPIImplOnAudioEarmuffUpdateClosure1x1(legId, earmuffStatus))
            }

            override fun onAudioDTMFUpdate(conversationId: String, legId: String?, digits: String) {
                // A null legId reaches the listener closure as an empty string rather than null.
                invokeListener(conversationId, fn = VoiceAPIImplOnAudioDTMFUpdateClosure1x1(legId.orEmpty(), digits))
            }

            override fun onRTCHangup(conversationId: String, legId: String?, hangup: RTCHangup) {
                // Calls are keyed by leg id, so the event's legId finds the call directly; a null
                // or unknown legId leaves call null, and then the listener is not notified.
                val call = legId?.let { getCallStateByLeg(it) }

                // The AtomicReference acts as a mutable holder, so the default below can be
                // overridden and the final value handed to the closure. In the default mapping,
                // LocalCancel and RingTimeout both give mediaTimeout, and any unlisted code falls
                // back to localHangup.
                val hangupReason = AtomicReference<HangupReason>(
                    when (hangup.reason.code) {
                        CallCompleteReason.LocalHangup -> HangupReason.localHangup
                        CallCompleteReason.RemoteHangup -> HangupReason.remoteHangup
                        CallCompleteReason.LocalCancel -> HangupReason.mediaTimeout
                        CallCompleteReason.RingTimeout -> HangupReason.mediaTimeout
                        else -> HangupReason.localHangup
                    }
                )

                if (call != null) {
                    // A member state without a request id was not changed by this client
                    if (call.memberState.requestId == null) {
                        val memberState = call.memberState
                        // For a hangup this client did not cause, the default is replaced. A
                        // Resolved Left with the reject code gives remoteReject; any of the three
                        // no-answer codes gives remoteNoAnswerTimeout. Any other Left code, or any
                        // state that is not a resolved Left, gives remoteHangup.
                        hangupReason.set(
                            if (memberState is StateTransition.Resolved && memberState.value is CoreMemberState.Left) {
                                when ((memberState.value as CoreMemberState.Left).reasonCode) {
                                    StaticConfig.rejectMemberLeftReasonCode -> HangupReason.remoteReject
                                    StaticConfig.noAnswerMediaTimeoutMemberLeftCallerReasonCode -> HangupReason.remoteNoAnswerTimeout
                                    StaticConfig.remoteNoAnswerMemberLeftCalleeReasonCode -> HangupReason.remoteNoAnswerTimeout
                                    StaticConfig.noAnswerRingTimeoutMemberLeftCallerReasonCode -> HangupReason.remoteNoAnswerTimeout
                                    else -> HangupReason.remoteHangup
                                }
                            } else {
                                HangupReason.remoteHangup
                            }
                        )
                    }
                    // The listener runs only when the call is known locally; otherwise the cleanup
                    // below is the only effect.
                    invokeListener(conversationId, fn = VoiceAPIImplOnRTCHangupClosure1x1(hangup, hangupReason))
                }
                // Runs whether or not a call was found, and after invokeListener, so the
                // conversation-to-call mapping is still in state when the listener's call id is
                // resolved.
                store.cleanupReducers(legId, conversationId)
            }

            override fun onLegStatusUpdate(conversationId: String?, legId: String, fromUserId: String, status: String) {
                // Status changes made by the current session user are skipped, and events without
                // a conversation id cannot be routed. The event's legId is given as a fallback for
                // when the conversation maps to no call.
                if (conversationId != null && !isFromMe(fromUserId)) invokeListener(
                    conversationId,
                    legId,
                    VoiceAPIImplOnLegStatusUpdateClosure1x1(legId, status)
                )
            }

            override fun onRTCTransfer(conversationId: String, legId: String) {
                invokeListener(conversationId, fn = VoiceAPIImplOnRTCTransferClosure1x1(legId, conversationId))
            }
        })
        // Each factory builds state private to its subscription (a cached session id here, cached
        // invites or calls below) and gives it to a StoredSubscription closure together with this
        // instance.
        store.subscribe(SessionReducer::class) {
            val cachedSessionId = AtomicReference<String?>(null)
            StoredSubscription(VoiceAPIImplClosure2x1(this@VoiceAPIImpl, cachedSessionId))
        }
        store.subscribe(InviteReducer::class) {
            val cachedInvites = mutableMapOf<String, Invite>()
            StoredSubscription(VoiceAPIImplClosure3x1(this@VoiceAPIImpl, cachedInvites))
        }
        store.subscribe(CallReducer::class) {
            val cachedCalls = mutableMapOf<String, Call>()
            StoredSubscription(VoiceAPIImplClosure4x1(this@VoiceAPIImpl, cachedCalls))
        }
        // This is a second CallReducer subscription; its cachedCalls map is separate from the one
        // above, so the two closures never see each other's cache.
        store.subscribe(CallReducer::class) {
            val cachedCalls = mutableMapOf<String, Call>()
            StoredSubscription(VoiceAPIImplClosure5x1(this@VoiceAPIImpl, cachedCalls))
        }
        store.subscribe(MediaEventReducer::class) {
            StoredSubscription(VoiceAPIImplClosure6x1(this@VoiceAPIImpl))
        }
    }

    /**
     * Setting null disables event delivery; a new listener receives only events that arrive after
     * it is set.
     */
    override fun setVoiceListener(listener: VoiceClientListener?) {
        _listener = listener
    }

    override fun getLeg(legId: String, callback: (Exception?, Leg?) -> Unit) {
        // A null result ends the method here; any error reporting is left to
        // getSessionUserOrError, which receives the callback.
        getSessionUserOrError(store, callback) ?: return
        store.dispatch(Action(GetLegRequest(legId), ActionMeta(callback = VoiceAPIImplGetLegClosure(callback))))
    }

    override fun getCallLegs(
        callId: String,
        parameters: GetCallLegsParameters?,
        callback: (Exception?, LegsPage?) -> Unit
    ) {
        getSessionUserOrError(store, callback) ?: return

        // The calls map is also read with leg ids in getCallStateByLeg, so call ids and leg ids
        // share one key space.
        val call = store.getState(CallReducer::class).calls[callId]
        // Only a Joined member carries the conversation id (cid) that the two requests below need.
        val joined = call?.memberState?.value as? CoreMemberState.Joined

        if (call == null || joined == null) {
            invokeCallbackWithError(NoCallFound(), callback)
            return
        }

        // This is a two-step lookup: fetch the conversation for its media_state, then request one
        // page of legs. A null parameters object sends order, page size and cursor all as null.
        store.dispatch(
            Action(
                GetConversationRequest(joined.cid),
                ActionMeta(
                    callback = { conversationResult ->
                        if (conversationResult is GetConversation) {
                            val mediaState = conversationResult.media_state
                            // A conversation without media_state fails with NoCallMediaFound, and
                            // the legs request is never sent.
                            if (mediaState == null) {
                                invokeCallbackWithError(NoCallMediaFound(), callback)
                                return@ActionMeta
                            }
                            store.dispatch(
                                Action(
                                    GetConversationLegsRequest(joined.cid, parameters?.order, parameters?.pageSize,
                                        parameters?.cursor),
                                    ActionMeta(callback = VoiceAPIImplGetCallLegsClosure1x1(callback, mediaState))

                                )
                            )
                        } else {
                            // Any result that is not a GetConversation is forwarded unchanged as
                            // the error.
                            invokeCallbackWithError(conversationResult, callback)
                        }
                    },
                )
            )
        )
    }

    override fun serverCall(callback: (error: Exception?, callId: String?) -> Unit) {
        // This overload sends no custom context.
        serverCall(null, callback)
    }

    override fun serverCall(
        context: Map<String, Any?>?,
        callback: (error: Exception?, callId: String?) -> Unit
    ) {
        // The session user's name goes into the outbound setup request; without a session user
        // nothing is dispatched.
        val sessionUser = getSessionUserOrError(store, callback) ?: return

        store.dispatch(
            Action(
                SetupOutboundCall(sessionUser.name, context),
                ActionMeta(
                    callback = { voipId ->
                        if (voipId is String) {
                            // The holder is filled only after subscribe returns, which gives the
                            // closure access to its own unsubscribe function once it is called for
                            // state changes.
                            val unsubscribe = AtomicReference<(() -> Unit)?>(null)
                            unsubscribe.set(
                                store.subscribe(
                                    CallReducer::class,
                                    VoiceAPIImplServerCallClosure1x1(this@VoiceAPIImpl, voipId, unsubscribe, callback)
                                )
                            )
                        } else {
                            // Any non-String result is reported as the error.
                            invokeCallbackWithError(voipId, callback)
                        }
                    }
                )
            )
        )
    }

    override fun reconnectCall(callId: String, callback: (Exception?) -> Unit) {
        // The subscription is registered before the session check, so when no session user exists
        // it must be removed again through once, as done below.
        val once = AtomicReference<(() -> Unit)?>(null)
        once.set(store.subscribe(CallReducer::class) {
            StoredSubscription(VoiceAPIImplReconnectCallClosure1x1(this@VoiceAPIImpl, callId, once, callback))
        })

        getSessionUserOrError(store, callback) ?: run {
            once.get()?.invoke()
            return
        }

        // If the call is missing locally or its member is not Joined, the leg and member are
        // fetched from the server before reconnecting.
        val call = store.getState(CallReducer::class).calls[callId]
        val joined = call?.memberState?.value as? CoreMemberState.Joined

        if (call == null || joined == null) {
            getCallDetailsAndDispatchCallReconnect(callId, callback)
            return
        }

        // On this path no ActionMeta callback is attached; the caller's callback is held only by
        // the subscription registered above.
        store.dispatch(Action(CallReconnect(callId, joined.mid, joined.cid)))
    }

    override fun rejectCall(callId: String, callback: (Exception?) -> Unit) {
        // Invites are keyed by call id; an unknown id fails with NoInviteFound.
        val invite = store.getState(InviteReducer::class).invites[callId]

        if (invite == null) {
            invokeCallbackWithError(NoInviteFound(), callback)
            return
        }

        // Rejecting requires a settled member state that is neither Joined nor Left. A Pending
        // transition is refused whatever its value; for example, Pending toward Joined fails with
        // InvalidCallAction.
        if (invite.memberState is StateTransition.Pending || invite.memberState.value is CoreMemberState.Joined || invite.memberState.value is CoreMemberState.Left) {
            invokeCallbackWithError(InvalidCallAction(), callback)
            return
        }

        // The reason text and code come from StaticConfig, and requestId ties the request to this
        // call id.
        store.dispatch(
            Action(
                MemberKickRequest(invite.conversationId, invite.memberId, StaticConfig.rejectMemberLeftDispatchReasonText, StaticConfig.rejectMemberLeftDispatchReasonCode),
                ActionMeta(requestId = callId, callback = VoiceAPIImplRejectCallClosure(callback))
            )
        )
    }

    override fun answerCall(callId: String, callback: (Exception?) -> Unit) {
        val invite = store.getState(InviteReducer::class).invites[callId]

        if (invite == null) {
            invokeCallbackWithError(NoInviteFound(), callback)
            return
        }

        // This is the same guard as in rejectCall: no answering while a member change is pending
        // or after the member has joined or left.
        if (invite.memberState is StateTransition.Pending || invite.memberState.value is CoreMemberState.Joined || invite.memberState.value is CoreMemberState.Left) {
            invokeCallbackWithError(InvalidCallAction(), callback)
            return
        }

        // The closure receives the invite, this instance and the call id along with the caller's
        // callback.
        store.dispatch(
            Action(
                MemberJoinRequest(invite.conversationId, invite.memberId), ActionMeta(
                    requestId = callId, callback = VoiceAPIImplAnswerCallClosure(callback, invite, this, callId)
                )
            )
        )
    }

    /**
     * Resolves callId through the calls map and runs action with the Joined member's conversation
     * id and member id. Returns null when action ran, NoCallFound for an unknown id and
     * InvalidCallAction for any other member state. Failures of the dispatched request arrive
     * through its own callback, not through this return value.
     */
    private fun dispatchCallAction(callId: String, action: (cid: String, mid: String) -> Unit): Exception? {
        val call = getCallStateByLeg(callId) ?: return NoCallFound()
        val value = call.memberState.value

        if (value is CoreMemberState.Joined) {
            action(value.cid, value.mid)
            return null
        }

        return InvalidCallAction()
    }

    override fun hangupCall(callId: String, callback: (Exception?) -> Unit) {
        // This overload sends no reason text or reason code.
        hangupCall(callId, null, null, callback)
    }

    override fun hangupCall(
        callId: String,
        reasonText: String?,
        reasonCode: String?,
        callback: (Exception?) -> Unit
    ) {
        // Unlike dispatchCallAction, hangup also accepts a Knocking member, not only a Joined one.
        val call = store.getState(CallReducer::class).calls[callId]
        if (call == null) {
            invokeCallbackWithError(NoCallFound(), callback)
            return
        }

        // Media is disabled before the member state is checked, so it happens even when the hangup
        // then fails with InvalidCallAction.
        store.dispatch(Action(MediaDisable(callId)))

        when (val value = call.memberState.value) {
            is CoreMemberState.Joined -> {
                store.dispatch(
                    Action(
                        MemberKickRequest(value.cid, value.mid, reasonText, reasonCode),
                        ActionMeta(requestId = callId, callback = VoiceAPIImplHangupCallClosure(callback))
                    )
                )
            }
            is CoreMemberState.Knocking -> {
                // For a Knocking member, the knocker is deleted by its id instead of kicking a
                // member; reasonText and reasonCode are not sent on this path.
                store.dispatch(
                    Action(
                        DeleteKnockerRequest(value.id),
                        ActionMeta(requestId = callId, callback = VoiceAPIImplHangupCallClosure2(callback))
                    )
                )
            }
            else -> invokeCallbackWithError(InvalidCallAction(), callback)
        }
    }

    override fun mute(callId: String, callback: (Exception?) -> Unit) {
        // When the call is unknown or not Joined, nothing is dispatched and the error is reported
        // to the callback below. The closure also receives the ids and this instance.
        val error = dispatchCallAction(callId) { cid, mid ->
            store.dispatch(Action(Mute(callId), ActionMeta(requestId = callId, callback = VoiceAPIImplMuteClosure1x1(callback, this, cid, callId, mid))))
        }
        if (error != null) {
            invokeCallbackWithError(error, callback)
        }
    }

    override fun unmute(callId: String, callback: (Exception?) -> Unit) {
        val error = dispatchCallAction(callId) { cid, mid ->
            store.dispatch(Action(Unmute(callId), ActionMeta(requestId = callId, callback = VoiceAPIImplUnmuteClosure1x1(callback, this, cid, callId, mid))))
        }
        if (error != null) {
            invokeCallbackWithError(error, callback)
        }
    }

    override fun enableEarmuff(callId: String, callback: (Exception?) -> Unit) {
        // The local EnableEarmuff action is dispatched before the leg request, and only the
        // request carries the callback. callId is passed as the leg id of the request.
        val error = dispatchCallAction(callId) { cid, mid ->
            store.dispatch(Action(EnableEarmuff(callId)))
            store.dispatch(
                Action(
                    LegEarmuffEnableRequest(cid, callId, mid),
                    ActionMeta(requestId = callId, callback = VoiceAPIImplEnableEarmuffClosure1x1(callback))
                )
            )
        }
        if (error != null) {
            invokeCallbackWithError(error, callback)
        }
    }

    override fun disableEarmuff(callId: String, callback: (Exception?) -> Unit) {
        // This mirrors enableEarmuff: the local action first, then the leg request, which is the
        // only one with the callback.
        val error = dispatchCallAction(callId) { cid, mid ->
            store.dispatch(Action(DisableEarmuff(callId)))
            store.dispatch(
                Action(
                    LegEarmuffDisableRequest(cid, callId, mid),
                    ActionMeta(requestId = callId, callback = VoiceAPIImplDisableEarmuffClosure1x1(callback))
                )
            )
        }
        if (error != null) {
            invokeCallbackWithError(error, callback)
        }
    }

    override fun sendDTMF(callId: String, digits: String, callback: (Exception?) -> Unit) {
        // The digits string is forwarded unchanged, with no validation here.
        val error = dispatchCallAction(callId) { cid, mid ->
            store.dispatch(
                Action(
                    LegDTMFRequest(cid, callId, mid, digits),
                    ActionMeta(requestId = callId, callback = VoiceAPIImplSendDTMFClosure1x1(callback))
                )
            )
        }
        if (error != null) {
            invokeCallbackWithError(error, callback)
        }
    }

    override fun say(
        callId: String,
        text: String,
        level: Int,
        loop: Int,
        queue: Boolean,
        voiceName: String,
        ssml: Boolean,
        callback: (exception: Exception?) -> Unit,
    ) {
        // Text, level, loop, queue, voice name and the ssml flag are forwarded as given, with no
        // range checks in this method.
        val error = dispatchCallAction(callId) { cid, mid ->
            store.dispatch(
                Action(
                    AudioSayRequest(
                        cid, mid, text, level, loop, queue, voiceName, ssml
                    ), ActionMeta(requestId = callId, callback = VoiceAPIImplSayClosure1x1(callback))
                )
            )
        }
        if (error != null) {
            invokeCallbackWithError(error, callback)
        }
    }

    override fun enableNoiseSuppression(callId: String, callback: (exception: Exception?) -> Unit) {
        // The conversation and member ids are not needed; the call goes through dispatchCallAction
        // only for its existence and Joined checks.
        val error =
            dispatchCallAction(callId) { _, _ ->
                store.dispatch(
                    Action(
                        EnableNoiseSuppression(callId), ActionMeta(requestId = callId, callback = VoiceAPIImplEnableNoiseSuppressionClosure1x1(callback))
                    )
                )
            }
        if (error != null) {
            invokeCallbackWithError(error, callback)
        }
    }

    override fun disableNoiseSuppression(callId: String, callback: (exception: Exception?) -> Unit) {
        val error =
            dispatchCallAction(callId) { _, _ ->
                store.dispatch(
                    Action(
                        DisableNoiseSuppression(callId), ActionMeta(requestId = callId, callback = VoiceAPIImplDisableNoiseSuppressionClosure1x1(callback))
                    )
                )
            }
        if (error != null) {
            invokeCallbackWithError(error, callback)
        }
    }

    /**
     * The calls map is keyed by leg id; callers also pass call ids here.
     */
    private fun getCallStateByLeg(legId: String): Call? {
        return store.getState(CallReducer::class).calls[legId]
    }

    private fun getCallStateByConversation(cid: String): Call? {
        // Maps conversation id to call id, then call id to call state; a missing mapping gives
        // null.
        val callId = store.getState(CallReducer::class).conversationIdToCallId[cid]
        if (callId != null) {
            return getCallStateByLeg(callId)
        }
        return null
    }

    private fun getLegIdByConversation(cid: String): String? {
        return store.getState(CallReducer::class).conversationIdToCallId[cid]
    }

    private fun isFromMe(userId: String): Boolean =
        store.getState(SessionReducer::class).sessionStatus.value.user?.id == userId

    /**
     * Does nothing without a listener. The call id comes first from the conversation-to-call map;
     * if that fails, givenLegId is used, but only when it is itself a key in the calls map.
     */
    private fun invokeListener(conversationId: String, givenLegId: String? = null, fn: VoiceClientListener.(String) -> Unit) {
        _listener?.run {
            val legId = getLegIdByConversation(conversationId) ?: givenLegId?.run { if (getCallStateByLeg(this) != null) this else null } ?: getCallStateByConversation(conversationId)?.id

            if (legId == null) {
                // Events whose conversation cannot be resolved to a call are logged and dropped.
                logger.e("Call Id for Conversation Id: $conversationId was not found")
                return
            }

            fn(legId)
        }
    }


    /**
     * Starts a CallReducer subscription with an attempt counter at 0; both holders are passed to
     * the closure so it can count attempts and end its own subscription.
     */
    internal fun handleCallReconnection(store: Store, callId: String) {
        val unsubscribe = AtomicReference<(() -> Unit)?>(null)
        val attempts = AtomicReference<Int?>(0)

        unsubscribe.set(
            store.subscribe(
                CallReducer::class,
                VoiceAPIImplHandleCallReconnectionClosure(store, callId, unsubscribe, attempts, this)
            )
        )
    }

    /**
     * Acts only when the call exists, its connectivity state is Reconnecting and its member is
     * Joined; in any other case it returns without dispatching.
     */
    internal fun reconnectCall(store: Store, callId: String) {
        val call = store.getState(CallReducer::class).calls[callId]
        val callIsReconnecting = call?.callConnectivityState is CallConnectivityState.Reconnecting

        if (call == null || !callIsReconnecting) return

        val joined = call.memberState.value as? CoreMemberState.Joined

        if (joined == null) return

        store.dispatch(
            Action(
                CallReconnect(call.id, joined.mid, joined.cid),
                ActionMeta(callback = VoiceAPIImplReconnectCallReconnectActionClosure(store, call))
            )
        )
    }

    internal fun onCallMediaChange(callState: Call) {
        // We disable media if the leg has "Failed" or if the call was completed for some reason
        when {
            // Both branches disable media; a Failed leg matches the first branch whatever its
            // value, so MediaDisable is dispatched once.
            callState.legState is StateTransition.Failed -> store.dispatch(Action(MediaDisable(callState.id)))
            callState.legState.value is LegState.Completed -> store.dispatch(Action(MediaDisable(callState.id)))
        }
    }

    internal fun onCallMemberChange(callState: Call) {
        // We disable media if the call member state failed and the value was a knocking or left event
        when {
            // A Failed transition whose value is Joined, or any non-Failed state, leaves media
            // untouched.
            callState.memberState is StateTransition.Failed && callState.memberState.value is CoreMemberState.Knocking -> store.dispatch(Action(MediaDisable(callState.id)))
            callState.memberState is StateTransition.Failed && callState.memberState.value is CoreMemberState.Left -> store.dispatch(Action(MediaDisable(callState.id)))
        }
    }

    /**
     * This path runs when the call is not in local state. It fetches the leg by id to find its
     * conversation, then the current member in that conversation; the closure receives the leg
     * result and the callback.
     */
    private fun getCallDetailsAndDispatchCallReconnect(legId: String, callback: (Exception?) -> Unit) {
        store.dispatch(Action(GetLegRequest(legId), ActionMeta(requestId = legId, callback = {
            if (it is GetLeg) {
                val conversationRequest = GetMyMemberRequest(it.conversation_id)
                // The requestId here is the id from the fetched leg result, not the caller's
                // legId.
                store.dispatch(Action(conversationRequest, ActionMeta(requestId = it.id,
                    callback = VoiceAPIImplGetCallDetailsAndDispatchCallReconnectClosure1x1(this@VoiceAPIImpl, legId, it, callback))))
            } else {
                // Any result other than GetLeg is reported as NoLegFound, and CallCleanup is
                // dispatched for the requested leg id.
                invokeCallbackWithError(NoLegFound(), callback)
                store.dispatch(Action(CallCleanup(legId)))
            }
        })))
    }
}

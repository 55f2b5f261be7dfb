/*
 * Presents one client object whose calls are spread over separate voice, chat, session, event,
 * push and conversation services, plus a store that takes actions. Each call is handed to exactly
 * one of those services with its arguments unchanged, and any result or error comes back through
 * the caller's own callback or return value. The class holds only the references given at
 * construction, so listener slots and session or call state live in the services it forwards to.
 * Nothing here fixes an order of calls; any such order is up to the services behind it.
 */
package com.solvidor.clientcore.core

import com.solvidor.clientcore.core.api.ChatAPI
import com.solvidor.clientcore.core.api.ChatClientListener
import com.solvidor.clientcore.core.api.ConversationAPI
import com.solvidor.clientcore.core.api.EventAPI
import com.solvidor.clientcore.core.api.EventListener
import com.solvidor.clientcore.core.api.PushAPI
import com.solvidor.clientcore.core.api.PushInvite
import com.solvidor.clientcore.core.api.SessionAPI
import com.solvidor.clientcore.core.api.SessionListener
import com.solvidor.clientcore.core.api.VoiceAPI
import com.solvidor.clientcore.core.api.VoiceClientListener
import com.solvidor.clientcore.core.api.errors.SolvidorError
import com.solvidor.clientcore.core.api.models.Conversation
import com.solvidor.clientcore.core.api.models.ConversationEvent
import com.solvidor.clientcore.core.api.models.ConversationsPage
import com.solvidor.clientcore.core.api.models.CreateConversationParameters
import com.solvidor.clientcore.core.api.models.EventsPage
import com.solvidor.clientcore.core.api.models.GetCallLegsParameters
import com.solvidor.clientcore.core.api.models.GetConversationEventsParameters
import com.solvidor.clientcore.core.api.models.GetConversationMembersParameters
import com.solvidor.clientcore.core.api.models.GetConversationsParameters
import com.solvidor.clientcore.core.api.models.Leg
import com.solvidor.clientcore.core.api.models.LegsPage
import com.solvidor.clientcore.core.api.models.Member
import com.solvidor.clientcore.core.api.models.MembersPage
import com.solvidor.clientcore.core.api.models.MessageLocationEvent
import com.solvidor.clientcore.core.api.models.MessageTemplateEvent
import com.solvidor.clientcore.core.api.models.UpdateConversationParameters
import com.solvidor.clientcore.core.api.models.User
import com.solvidor.clientcore.redux.Action
import com.solvidor.clientcore.redux.Actionable
import com.solvidor.clientcore.redux.Store

/**
 * The single object is cast to whichever service interface a caller needs, yet each interface's
 * methods land on the separate instance passed here for that area. For example, getConversation
 * and getUser go to conversationAPI, while createConversation, getConversations and
 * updateConversation go to chatAPI. If one of those instances were this object itself, the
 * forwarding would call back into this class without end.
 */
internal class CoreClientImpl(
    private val store: Store,
    private val eventAPI: EventAPI,
    private val sessionAPI: SessionAPI,
    private val voiceAPI: VoiceAPI,
    private val pushAPI: PushAPI,
    private val conversationAPI: ConversationAPI,
    private val chatAPI: ChatAPI,
) : CoreClient, CoreClientWithMedia, VoiceAPI, ChatAPI, SessionAPI, EventAPI, PushAPI,
    ConversationAPI {

    /**
     * The action goes to the store as it is, so any reducers or middleware the store runs see
     * exactly what the caller built.
     */
    override fun dispatch(action: Action<*>) {
        store.dispatch(action)
    }

    /**
     * An Actionable is not an Action, so it is wrapped in a new Action before the store sees it.
     * The store therefore only ever receives Action values from this class.
     */
    override fun dispatch(actionable: Actionable) {
        store.dispatch(Action(actionable))
    }

    /**
     * Call control such as answer, reject, mute and earmuff passes the call id straight through,
     * so an unknown or stale id is reported only by voiceAPI, through the callback.
     */
    override fun answerCall(callId: String, callback: (Exception?) -> Unit) {
        voiceAPI.answerCall(callId, callback)
    }

    override fun createConversation(parameters: CreateConversationParameters?, callback: (Exception?, String?) -> Unit) {
        chatAPI.createConversation(parameters, callback)
    }

    /**
     * A null sessionId is passed on as null, so what a null means for the session is decided by
     * sessionAPI. The new session's id, or an error, arrives in the callback.
     */
    override fun createSession(token: String, sessionId: String?, callback: (Exception?, String?) -> Unit) {
        sessionAPI.createSession(token, sessionId, callback)
    }

    override fun deleteConversation(cid: String, callback: (Exception?) -> Unit) {
        chatAPI.deleteConversation(cid, callback)
    }

    override fun deleteEvent(id: Int, cid: String, callback: (Exception?) -> Unit) {
        chatAPI.deleteEvent(id, cid, callback)
    }

    override fun deleteSession(callback: (Exception?) -> Unit) {
        sessionAPI.deleteSession(callback)
    }

    override fun disableEarmuff(callId: String, callback: (Exception?) -> Unit) {
        voiceAPI.disableEarmuff(callId, callback)
    }

    override fun disableNoiseSuppression(callId: String, callback: (Exception?) -> Unit) {
        voiceAPI.disableNoiseSuppression(callId, callback)
    }

    override fun enableEarmuff(callId: String, callback: (Exception?) -> Unit) {
        voiceAPI.enableEarmuff(callId, callback)
    }

    override fun enableNoiseSuppression(callId: String, callback: (Exception?) -> Unit) {
        voiceAPI.enableNoiseSuppression(callId, callback)
    }

    override fun getCallLegs(callId: String, parameters: GetCallLegsParameters?, callback: (Exception?, LegsPage?) -> Unit) {
        voiceAPI.getCallLegs(callId, parameters, callback)
    }

    /**
     * The property has no backing field. Reading returns whatever chatAPI currently holds, and
     * assigning null clears chatAPI's listener, so a listener set directly on chatAPI is also what
     * this property reports.
     */
    override var chatListener: ChatClientListener?
        get() = chatAPI.chatListener
        set(value) { chatAPI.chatListener = value }

    /**
     * conversationIdOrName is forwarded unchanged, so how an id is told apart from a name is
     * decided by conversationAPI.
     */
    override fun getConversation(conversationIdOrName: String, callback: (Exception?, Conversation?) -> Unit) {
        conversationAPI.getConversation(conversationIdOrName, callback)
    }

    /**
     * filterGroup and filterGroupVersion are required here even when parameters is null, and all
     * four values reach chatAPI together.
     */
    override fun getConversationEvents(cid: String, parameters: GetConversationEventsParameters?, filterGroup: String, filterGroupVersion: Int, callback: (Exception?, EventsPage?) -> Unit) {
        chatAPI.getConversationEvents(cid, parameters, filterGroup, filterGroupVersion, callback)
    }

    override fun getConversationMember(cid: String, mid: String, callback: (Exception?, Member?) -> Unit) {
        chatAPI.getConversationMember(cid, mid, callback)
    }

    override fun getConversationMembers(cid: String, parameters: GetConversationMembersParameters?, callback: (Exception?, MembersPage?) -> Unit) {
        chatAPI.getConversationMembers(cid, parameters, callback)
    }

    override fun getConversations(parameters: GetConversationsParameters?, callback: (Exception?, ConversationsPage?) -> Unit) {
        chatAPI.getConversations(parameters, callback)
    }

    override fun getLeg(legId: String, callback: (Exception?, Leg?) -> Unit) {
        voiceAPI.getLeg(legId, callback)
    }

    /**
     * User lookup goes to conversationAPI rather than chatAPI, matching how getConversation is
     * routed.
     */
    override fun getUser(userIdOrName: String, callback: (Exception?, User?) -> Unit) {
        conversationAPI.getUser(userIdOrName, callback)
    }

    override fun hangupCall(callId: String, reasonText: String?, reasonCode: String?, callback: (Exception?) -> Unit) {
        voiceAPI.hangupCall(callId, reasonText, reasonCode, callback)
    }

    /**
     * This shorter overload calls the shorter voiceAPI overload rather than the three-argument one
     * above. Whatever default reason the call is ended with is therefore chosen by voiceAPI.
     */
    override fun hangupCall(callId: String, callback: (Exception?) -> Unit) {
        voiceAPI.hangupCall(callId, callback)
    }

    override fun inviteToConversation(cid: String, username: String, callback: (Exception?, String?) -> Unit) {
        chatAPI.inviteToConversation(cid, username, callback)
    }

    override fun joinConversation(cid: String, callback: (Exception?, String?) -> Unit) {
        chatAPI.joinConversation(cid, callback)
    }

    override fun leaveConversation(cid: String, callback: (Exception?) -> Unit) {
        chatAPI.leaveConversation(cid, callback)
    }

    override fun mute(callId: String, callback: (Exception?) -> Unit) {
        voiceAPI.mute(callId, callback)
    }

    override fun onEvent(listener: EventListener) {
        eventAPI.onEvent(listener)
    }

    /**
     * The annotation only declares, for Java callers, that a SolvidorError may come out. Any such
     * error is raised by pushAPI and passes through this method without being caught.
     */
    @Throws(SolvidorError::class)
    override fun parsePushCallInvite(data: String): PushInvite {
        return pushAPI.parsePushCallInvite(data)
    }

    /**
     * The return is nullable, so callers must handle null as a normal result rather than an
     * exception. Whatever pushAPI returns reaches the caller unchanged.
     */
    override fun parsePushConversationEvent(data: String): ConversationEvent? {
        return pushAPI.parsePushConversationEvent(data)
    }

    override fun processPushCallInvite(invite: PushInvite) {
        pushAPI.processPushCallInvite(invite)
    }

    /**
     * A null sessionCheck is forwarded as null, so this overload and the one above stay separate
     * paths on pushAPI. This one never calls the one-argument form.
     */
    override fun processPushCallInvite(invite: PushInvite, sessionCheck: ((Boolean) -> Unit)?) {
        pushAPI.processPushCallInvite(invite, sessionCheck)
    }

    override fun reconnectCall(callId: String, callback: (Exception?) -> Unit) {
        voiceAPI.reconnectCall(callId, callback)
    }

    override fun refreshSession(token: String, callback: (Exception?) -> Unit) {
        sessionAPI.refreshSession(token, callback)
    }

    /**
     * All nullable token, bundle and sandbox values reach pushAPI unchanged, so checks on which
     * combinations are valid happen there.
     */
    override fun registerDevicePushToken(deviceId: String, deviceType: String, pushToken: String?, bundleId: String?, isSandbox: Boolean?, voipToken: String?, callback: (Exception?, String?) -> Unit) {
        pushAPI.registerDevicePushToken(deviceId, deviceType, pushToken, bundleId, isSandbox, voipToken, callback)
    }

    override fun rejectCall(callId: String, callback: (Exception?) -> Unit) {
        voiceAPI.rejectCall(callId, callback)
    }

    /**
     * Level, loop, queue, voice and SSML values are passed through without range checks, so any
     * out-of-range value is reported by voiceAPI through the callback.
     */
    override fun say(callId: String, text: String, level: Int, loop: Int, queue: Boolean, voiceName: String, ssml: Boolean, callback: (Exception?) -> Unit) {
        voiceAPI.say(callId, text, level, loop, queue, voiceName, ssml, callback)
    }

    override fun sendCustomEvent(cid: String, eventType: String, customData: String, callback: (Exception?, String?) -> Unit) {
        chatAPI.sendCustomEvent(cid, eventType, customData, callback)
    }

    override fun sendDTMF(callId: String, digits: String, callback: (Exception?) -> Unit) {
        voiceAPI.sendDTMF(callId, digits, callback)
    }

    override fun sendEphemeralEvent(cid: String, customData: String, callback: (Exception?, String?) -> Unit) {
        chatAPI.sendEphemeralEvent(cid, customData, callback)
    }

    override fun sendMessageEvent(
        cid: String, 
        text: String?, 
        imageUrl: String?, 
        videoUrl: String?, 
        audioUrl: String?, 
        fileUrl: String?, 
        vCardUrl: String?, 
        customBody: String?, 
        location: MessageLocationEvent.Location?, 
        template: Pair<MessageTemplateEvent.TemplateObject, MessageTemplateEvent.WhatsappObject>?, 
        callback: (Exception?, String?) -> Unit
    ) {
        // All eleven arguments are forwarded in the same order, including location and the
        // template pair, so adding a message kind means changing this signature and the chatAPI
        // one together.
        chatAPI.sendMessageEvent(cid, text, imageUrl, videoUrl, audioUrl, fileUrl, vCardUrl, customBody, location, template, callback)
    }

    override fun sendMessageSeenEvent(id: Int, cid: String, callback: (Exception?, String?) -> Unit) {
        chatAPI.sendMessageSeenEvent(id, cid, callback)
    }

    /**
     * A null context is forwarded as null; it does not fall back to the overload below, which
     * calls voiceAPI's own context-free form.
     */
    override fun serverCall(context: Map<String, Any?>?, callback: (Exception?, String?) -> Unit) {
        voiceAPI.serverCall(context, callback)
    }

    override fun serverCall(callback: (Exception?, String?) -> Unit) {
        voiceAPI.serverCall(callback)
    }

    /**
     * The listener is stored by sessionAPI, not here, so calling this again affects only what
     * sessionAPI keeps.
     */
    override fun setSessionListener(listener: SessionListener) {
        sessionAPI.setSessionListener(listener)
    }

    /**
     * A null listener is accepted and forwarded, so the nullable type lets callers pass null to
     * voiceAPI instead of a listener.
     */
    override fun setVoiceListener(listener: VoiceClientListener?) {
        voiceAPI.setVoiceListener(listener)
    }

    override fun unmute(callId: String, callback: (Exception?) -> Unit) {
        voiceAPI.unmute(callId, callback)
    }

    override fun unregisterDevicePushToken(deviceId: String, callback: (Exception?) -> Unit) {
        pushAPI.unregisterDevicePushToken(deviceId, callback)
    }

    /**
     * Unlike getConversation, the update goes to chatAPI, and the updated Conversation, or an
     * error, comes back through the callback.
     */
    override fun updateConversation(conversationId: String, parameters: UpdateConversationParameters, callback: (Exception?, Conversation?) -> Unit) {
        chatAPI.updateConversation(conversationId, parameters, callback)
    }
}

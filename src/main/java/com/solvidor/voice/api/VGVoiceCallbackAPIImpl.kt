/*
 * Relays voice call events from the client core to listeners registered by app code. The class is
 * both the core's listener, receiving each event, and the public API where callers register a
 * lambda per event kind. Each event kind has its own copy-on-write list. A setter appends to that
 * list, and the matching event method hands the list, plus a block that calls one listener with
 * the event's arguments, to the shared callback handler. Registration and dispatch meet only in
 * these lists, so setters may be called before or after events begin arriving.
 */
package com.solvidor.voice.api

import com.solvidor.android_core.CallbackHandler
import com.solvidor.android_core.InternalSolvidorAPI
import com.solvidor.android_core.VGError
import com.solvidor.android_core.addListener
import com.solvidor.clientcore.core.api.CallDisconnectReason
import com.solvidor.clientcore.core.api.HangupReason
import com.solvidor.clientcore.core.api.LegStatus
import com.solvidor.clientcore.core.api.VoiceClientListener
import com.solvidor.clientcore.core.api.VoiceInviteCancelReason
import com.solvidor.clientcore.core.api.errors.SolvidorError
import com.solvidor.clientcore.core.conversation.RTCQuality
import com.solvidor.clientcore.core.conversation.VoiceChannelType
import com.solvidor.clientcore.core.reducers.call.RTCStats
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService

/**
 * Every event is routed through the handler passed in, so how and on which thread listeners run is
 * decided there and not in this class.
 */
@InternalSolvidorAPI
class VGVoiceCallbackAPIImpl(
    private val userCallbackHandler: CallbackHandler,
    private val executor: ExecutorService
) : VoiceClientListener, VGVoiceCallbackAPI {

    /**
     * Copy-on-write lists let a listener be added while another thread iterates the same list,
     * with no ConcurrentModificationException; each add copies the backing array. Invite listeners
     * take call id, sender and channel type, in that order.
     */
    private var onCallInviteListeners = CopyOnWriteArrayList<(String, String, VoiceChannelType) -> Unit>()
    private var onCallInviteCancelListeners = CopyOnWriteArrayList<(String, VoiceInviteCancelReason) -> Unit>()
    private var onCallHangupListeners = CopyOnWriteArrayList<(String, RTCQuality, HangupReason) -> Unit>()
    private var onCallMediaReconnectingListeners = CopyOnWriteArrayList<(String) -> Unit>()
    private var onCallMediaReconnectionListeners = CopyOnWriteArrayList<(String) -> Unit>()
    private var onCallMediaDisconnectListeners = CopyOnWriteArrayList<(String, CallDisconnectReason) -> Unit>()
    private var onLegStatusUpdateListeners = CopyOnWriteArrayList<(String, String, LegStatus) -> Unit>()
    private var onCallTransferListeners = CopyOnWriteArrayList<(String, String) -> Unit>()
    private var onMuteListeners = CopyOnWriteArrayList<(String, String, Boolean) -> Unit>()
    private var onEarmuffListeners = CopyOnWriteArrayList<(String, String, Boolean) -> Unit>()
    private var onDTMFListeners = CopyOnWriteArrayList<(String, String, String) -> Unit>()
    /**
     * Unlike every other list here, the stats come first and a leg id second, with no call id.
     */
    private var onRtcStatsUpdateListeners = CopyOnWriteArrayList<(RTCStats, String) -> Unit>()
    /**
     * Listeners receive the wrapped error type rather than the core's error, so the conversion
     * happens during dispatch.
     */
    private var onCallMediaErrorListeners = CopyOnWriteArrayList<(String, VGError) -> Unit>()

    /**
     * Hangup listeners get the call quality together with the reason, so quality data reaches them
     * in the same call as the end of the call.
     */
    override fun onCallHangup(callId: String, callQuality: RTCQuality, reason: HangupReason) {
        userCallbackHandler.execute(onCallHangupListeners){
            it(callId, callQuality, reason)
        }
    }

    override fun onCallInvite(callId: String, from: String, channelType: VoiceChannelType) {
        userCallbackHandler.execute(onCallInviteListeners){
            it(callId, from, channelType)
        }
    }

    override fun onCallInviteCancel(callId: String, reason: VoiceInviteCancelReason) {
        userCallbackHandler.execute(onCallInviteCancelListeners){
            it(callId, reason)
        }
    }

    override fun onCallMediaDisconnect(callId: String, reason: CallDisconnectReason) {
        userCallbackHandler.execute(onCallMediaDisconnectListeners){
            it(callId, reason)
        }
    }

    /**
     * Each dispatched listener gets its own VGError built from the core error inside the block, so
     * the wrapper is created once per listener call.
     */
    override fun onCallMediaError(callId: String, error: SolvidorError) {
        userCallbackHandler.execute(onCallMediaErrorListeners){
            it(callId, VGError(error))
        }
    }

    override fun onCallMediaReconnecting(callId: String) {
        userCallbackHandler.execute(onCallMediaReconnectingListeners){
            it(callId)
        }
    }

    override fun onCallMediaReconnection(callId: String) {
        userCallbackHandler.execute(onCallMediaReconnectionListeners){
            it(callId)
        }
    }

    override fun onCallTransfer(callId: String, conversationId: String) {
        userCallbackHandler.execute(onCallTransferListeners){
            it(callId, conversationId)
        }
    }

    /**
     * Digits are forwarded as the single string the core supplies, together with the leg they came
     * from.
     */
    override fun onDTMFUpdate(callId: String, legId: String, digits: String) {
        userCallbackHandler.execute(onDTMFListeners){
            it(callId, legId, digits)
        }
    }

    override fun onEarmuffUpdate(callId: String, legId: String, earmuffStatus: Boolean) {
        userCallbackHandler.execute(onEarmuffListeners){
            it(callId, legId, earmuffStatus)
        }
    }

    override fun onLegStatusUpdate(callId: String, legId: String, status: LegStatus) {
        userCallbackHandler.execute(onLegStatusUpdateListeners){
            it(callId, legId, status)
        }
    }

    override fun onMuteUpdate(callId: String, legId: String, isMuted: Boolean) {
        // Here a named closure object built from the three arguments is passed instead of a
        // trailing lambda; the list and argument order match the other leg-level updates.
        userCallbackHandler.execute(onMuteListeners, VGVoiceCallbackAPIImplOnMuteUpdateClosure(callId, legId, isMuted))
    }

    // Invites received via push are delivered to the regular call invite listeners
    fun onPushCallInvite(callId: String, from: String, channelType: VoiceChannelType) {
        // Not an override, so it is reached by a direct call rather than through the core's
        // listener interface, yet it fills the same list that setCallInviteListener adds to.
        userCallbackHandler.execute(onCallInviteListeners, VGVoiceCallbackAPIImplOnPushCallInviteClosure(callId, from, channelType))
    }

    /**
     * Stats dispatch also uses a named closure object, carrying the stats and leg id in that
     * order.
     */
    override fun onRtcStatsUpdate(rtcStats: RTCStats, legId: String) {
        userCallbackHandler.execute(onRtcStatsUpdateListeners, VGVoiceCallbackAPIImplOnRtcStatsUpdateClosure(rtcStats, legId))
    }

    /**
     * Each setter returns what addListener returns for the list, a no-argument function handed
     * straight back to the caller; registering the same lambda twice is not checked here.
     */
    override fun setCallInviteCancelListener(fn: (String, VoiceInviteCancelReason) -> Unit): () -> Unit {
        return onCallInviteCancelListeners.addListener(fn)
    }

    override fun setCallInviteListener(fn: (String, String, VoiceChannelType) -> Unit): () -> Unit {
        return onCallInviteListeners.addListener(fn)
    }

    override fun setCallTransferListener(fn: (String, String) -> Unit): () -> Unit {
        return onCallTransferListeners.addListener(fn)
    }

    override fun setOnCallHangupListener(fn: (String, RTCQuality, HangupReason) -> Unit): () -> Unit {
        return onCallHangupListeners.addListener(fn)
    }

    override fun setOnCallMediaDisconnectListener(fn: (String, CallDisconnectReason) -> Unit): () -> Unit {
        return onCallMediaDisconnectListeners.addListener(fn)
    }

    override fun setOnCallMediaErrorListener(fn: (String, VGError) -> Unit): () -> Unit {
        return onCallMediaErrorListeners.addListener(fn)
    }

    override fun setOnCallMediaReconnectingListener(fn: (String) -> Unit): () -> Unit {
        return onCallMediaReconnectingListeners.addListener(fn)
    }

    override fun setOnCallMediaReconnectionListener(fn: (String) -> Unit): () -> Unit {
        return onCallMediaReconnectionListeners.addListener(fn)
    }

    override fun setOnDTMFListener(fn: (String, String, String) -> Unit): () -> Unit {
        return onDTMFListeners.addListener(fn)
    }

    override fun setOnEarmuffListener(fn: (String, String, Boolean) -> Unit): () -> Unit {
        return onEarmuffListeners.addListener(fn)
    }

    /**
     * Adds to the leg status list; listeners get call id, leg id and the new status.
     */
    override fun setOnLegStatusUpdate(fn: (String, String, LegStatus) -> Unit): () -> Unit {
        return onLegStatusUpdateListeners.addListener(fn)
    }

    /**
     * Mute listeners receive the flag as given by the core, true when the leg is muted.
     */
    override fun setOnMutedListener(fn: (String, String, Boolean) -> Unit): () -> Unit {
        return onMuteListeners.addListener(fn)
    }

    /**
     * Registration for stats follows the same pattern, so listeners must accept the stats first
     * and the leg id second.
     */
    override fun setOnRtcStatsUpdateListener(fn: (RTCStats, String) -> Unit): () -> Unit {
        return onRtcStatsUpdateListeners.addListener(fn)
    }
}

package com.solvidor.voice.api

import com.solvidor.android_core.VGError
import com.solvidor.clientcore.core.api.CallDisconnectReason
import com.solvidor.clientcore.core.api.HangupReason
import com.solvidor.clientcore.core.api.LegStatus
import com.solvidor.clientcore.core.api.VoiceInviteCancelReason
import com.solvidor.clientcore.core.conversation.RTCQuality
import com.solvidor.clientcore.core.conversation.VoiceChannelType
import com.solvidor.clientcore.core.reducers.call.RTCStats

/**
 * Solvidor voice client callback based API interface.
 *
 */
interface VGVoiceCallbackAPI {
    /**
     * Get notified when a new call has been received via an event.
     *
     * @param listener A subscriber for this event.
     */
    fun setCallInviteListener(listener: (String, String, VoiceChannelType) -> Unit): () -> Unit

    /**
     * Get notified when a call has been cancelled via an event.
     *
     * @param listener A subscriber for this event.
     */
    fun setCallInviteCancelListener(listener: (String, VoiceInviteCancelReason) -> Unit): () -> Unit

    /**
     * Event fired whenever a leg has been muted.
     *
     * @param callback A subscriber for this event.
     */
    fun setOnMutedListener(callback: (callId : String, leg: String, muted: Boolean) -> Unit): () -> Unit

    /**
     * Event fired whenever a leg has been earmuffed.
     *
     * @param callback A subscriber for this event.
     */
    fun setOnEarmuffListener(callback: (callId : String, leg: String, earmuffed: Boolean) -> Unit): () -> Unit

    /**
     * Event fired whenever a leg status has changed.
     *
     * @param callback A subscriber for this event.
     */
    fun setOnLegStatusUpdate(callback: (callId : String, leg: String, status: LegStatus) -> Unit): () -> Unit

    /**
     * Event fired whenever a call has been transferred.
     *
     * @param callback A subscriber for this event.
     */
    fun setCallTransferListener(callback: (callId: String, conversationId: String) -> Unit): () -> Unit

    /**
     * Event fired whenever a DTMF has been entered.
     *
     * @param callback A subscriber for this event.
     */
    fun setOnDTMFListener(callback: (callId: String, leg: String, digits: String) -> Unit): () -> Unit

    /**
     * Event fired whenever a RTC statistics have been updated.
     *
     * @param rtcStatsListener A subscriber for this event.
     */
    fun setOnRtcStatsUpdateListener(rtcStatsListener: (rtcStats: RTCStats, callId: String) -> Unit): () -> Unit

    /**
     * Event fired whenever an error happened for a certain media event.
     *
     * @param mediaErrorListener A subscriber for this event.
     */
    fun setOnCallMediaErrorListener(mediaErrorListener: (callId: String, error: VGError) -> Unit): () -> Unit

    /**
     * Event fired whenever the media connection has disconnected.
     *
     * @param mediaDisconnectedListener A subscriber for this event.
     */
    fun setOnCallMediaDisconnectListener(mediaDisconnectedListener: (callId: String, reason: CallDisconnectReason) -> Unit): () -> Unit

    /**
     * Event fired whenever the media connection has reconnected.
     *
     * @param mediaReconnectedListener A subscriber for this event.
     */
    fun setOnCallMediaReconnectionListener(mediaReconnectedListener: (callId: String) -> Unit): () -> Unit

    /**
     * Event fired whenever the media connection is attempting to reconnect.
     *
     * @param mediaReconnectingListener A subscriber for this event.
     */
    fun setOnCallMediaReconnectingListener(mediaReconnectingListener: (callId: String) -> Unit): () -> Unit

    /**
     * Event fired whenever a call has disconnected.
     *
     * @param listener A subscriber for this event.
     */
    fun setOnCallHangupListener(listener: (callId: String, quality: RTCQuality, reason: HangupReason) -> Unit): () -> Unit
}

/*
 * Wraps another voice listener as a decorator: each callback first writes its name and arguments
 * to the topic logger, then forwards the same arguments unchanged to the wrapped listener. Calls
 * pass straight through to that listener on the calling thread, and no state is kept between them.
 * Most events log at info level; media errors log at error level, and stats updates add a verbose
 * line carrying the full stats.
 */
package com.solvidor.clientcore.core.logging

import com.solvidor.clientcore.core.api.CallDisconnectReason
import com.solvidor.clientcore.core.api.HangupReason
import com.solvidor.clientcore.core.api.LegStatus
import com.solvidor.clientcore.core.api.VoiceClientListener
import com.solvidor.clientcore.core.api.VoiceInviteCancelReason
import com.solvidor.clientcore.core.api.errors.SolvidorError
import com.solvidor.clientcore.core.conversation.RTCQuality
import com.solvidor.clientcore.core.conversation.VoiceChannelType
import com.solvidor.clientcore.core.reducers.call.RTCStats

/**
 * A logger for the [VoiceClientListener] events.
 *
 * @property listener The [VoiceClientListener] to log events for.
 * @property logger The [TopicLoggerAdapter] to log events to.
 */
internal class VoiceAPIListenerLogger(
    private val listener: VoiceClientListener,
    private val logger: TopicLoggerAdapter
) : VoiceClientListener {

    /**
     * Logging comes before delegation in every method here, so the event is recorded even when the
     * wrapped listener throws. Swapping the two lines would lose that entry.
     */
    override fun onCallInvite(callId: String, from: String, channelType: VoiceChannelType) {
        logger.i { "onCallInvite() params: $callId, $from, $channelType" }
        listener.onCallInvite(callId, from, channelType)
    }

    override fun onCallInviteCancel(callId: String, reason: VoiceInviteCancelReason) {
        logger.i { "onCallInviteCancel() params: $callId, $reason" }
        listener.onCallInviteCancel(callId, reason)
    }

    override fun onCallTransfer(callId: String, conversationId: String) {
        logger.i { "onCallTransfer() params: $callId, $conversationId" }
        listener.onCallTransfer(callId, conversationId)
    }

    override fun onMuteUpdate(callId: String, legId: String, isMuted: Boolean) {
        logger.i { "onMuteUpdate() params: $callId, $legId, $isMuted" }
        listener.onMuteUpdate(callId, legId, isMuted)
    }

    override fun onEarmuffUpdate(callId: String, legId: String, earmuffStatus: Boolean) {
        logger.i { "onEarmuffUpdate() params: $callId, $legId, $earmuffStatus" }
        listener.onEarmuffUpdate(callId, legId, earmuffStatus)
    }

    /**
     * The digits are written to the log exactly as they were received.
     */
    override fun onDTMFUpdate(callId: String, legId: String, digits: String) {
        logger.i { "onDTMFUpdate() params: $callId, $legId, $digits" }
        listener.onDTMFUpdate(callId, legId, digits)
    }

    override fun onCallHangup(callId: String, callQuality: RTCQuality, reason: HangupReason) {
        logger.i { "onCallHangup() params: $callId, $callQuality, $reason" }
        listener.onCallHangup(callId, callQuality, reason)
    }

    override fun onLegStatusUpdate(callId: String, legId: String, status: LegStatus) {
        logger.i { "onLegStatusUpdate() params: $callId, $legId, $status" }
        listener.onLegStatusUpdate(callId, legId, status)
    }

    override fun onCallMediaReconnecting(callId: String) {
        logger.i { "onCallMediaReconnecting() params: $callId" }
        listener.onCallMediaReconnecting(callId)
    }

    override fun onCallMediaReconnection(callId: String) {
        logger.i { "onCallMediaReconnection() params: $callId" }
        listener.onCallMediaReconnection(callId)
    }

    override fun onCallMediaDisconnect(callId: String, reason: CallDisconnectReason) {
        logger.i { "onCallMediaDisconnect() params: $callId, $reason" }
        listener.onCallMediaDisconnect(callId, reason)
    }

    /**
     * Unlike the other callbacks, this one carries no call id, so only the leg id shows where the
     * stats came from. Note the argument order: stats first, leg id second.
     */
    override fun onRtcStatsUpdate(rtcStats: RTCStats, legId: String) {
        // The info line stands in a placeholder for the stats, which keeps their contents out of
        // the info log. The next line writes them in full at verbose level.
        logger.i { "onRtcStatsUpdate() params: $legId <rtcStats>" }
        logger.v { "onRtcStatsUpdate() params: $legId $rtcStats" }
        listener.onRtcStatsUpdate(rtcStats, legId)
    }

    override fun onCallMediaError(callId: String, error: SolvidorError) {
        // Error level here makes media failures stand out from the routine info-level events.
        logger.e { "onCallMediaError() params: $callId, $error" }
        listener.onCallMediaError(callId, error)
    }
}

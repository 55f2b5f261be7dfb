package com.solvidor.clientcore.core.api

import com.solvidor.clientcore.core.api.errors.SolvidorError
import com.solvidor.clientcore.core.conversation.RTCQuality
import com.solvidor.clientcore.core.conversation.VoiceChannelType
import com.solvidor.clientcore.core.reducers.call.RTCStats

/**
 * Used to deliver call event updates back to the client application.
 */
public interface VoiceClientListener {
    /**
     * This update delivered when the status of a specific leg is changed.
     *
     * @param callId The ID of the call.
     * @param legId The ID of the leg whose status was updated.
     * @param status The new [LegStatus] of the leg.
     */
    public fun onLegStatusUpdate(
        callId: String,
        legId: String,
        status: LegStatus,
    )

    /**
     * This update delivered when an incoming call is received.
     *
     * @param callId The ID of the incoming call.
     * @param from The caller ID.
     * @param channelType The [VoiceChannelType] of the incoming call.
     */
    public fun onCallInvite(
        callId: String,
        from: String,
        channelType: VoiceChannelType,
    )

    /**
     * This update delivered when an invite to call is cancelled.
     *
     * @param callId The ID of the call invite that was cancelled.
     * @param reason The [VoiceInviteCancelReason] explaining why the call invite was cancelled.
     */
    public fun onCallInviteCancel(
        callId: String,
        reason: VoiceInviteCancelReason,
    )

    /**
     * This update delivered when the mute status of a specific leg changes to `true` or `false`.
     *
     * @param callId The ID of the call.
     * @param legId The ID of the leg whose mute status changed.
     * @param isMuted `true` if the leg is muted, `false` otherwise.
     */
    public fun onMuteUpdate(
        callId: String,
        legId: String,
        isMuted: Boolean,
    ) {}

    /**
     * This update delivered when a call has ended.
     *
     * @param callId The ID of the call that was hung up.
     * @param callQuality The [RTCQuality] of the call.
     * @param reason The [HangupReason] why the call was hung up.
     */
    public fun onCallHangup(
        callId: String,
        callQuality: RTCQuality,
        reason: HangupReason,
    ) {}

    /**
     * This update delivered when a [DTMFDigit] is received.
     *
     * @param callId The ID of the call.
     * @param legId The ID of the leg.
     * @param digits The [DTMFDigit] received with the update.
     */
    public fun onDTMFUpdate(
        callId: String,
        legId: String,
        digits: String,
    ) {}

    /**
     * This update delivered when the [RTCStats] for a call leg have been received.
     *
     * @param rtcStats The [RTCStats] received.
     * @param legId The ID of the call leg.
     */
    public fun onRtcStatsUpdate(
        rtcStats: RTCStats,
        legId: String,
    ) {}

    /**
     * This update delivered when the WebRTC media is reconnecting.
     *
     * @param callId The ID of the call being reconnected.
     */
    public fun onCallMediaReconnecting(callId: String) {}

    /**
     * This update delivered when the WebRTC media reconnection is complete.
     *
     * @param callId The ID of the call that was reconnected.
     */
    public fun onCallMediaReconnection(callId: String) {}

    /**
     * This update delivered when there is an error with the WebRTC media.
     *
     * @param callId The ID of the call that has a WebRTC media error.
     * @param error The [SolvidorError] representing the WebRTC media error.
     */
    public fun onCallMediaError(
        callId: String,
        error: SolvidorError,
    ) {}

    /**
     * This update delivered when the WebRTC media has disconnected.
     *
     * @param callId The ID of the call that has a disconnection.
     * @param reason The [CallDisconnectReason] explaining the disconnection.
     */
    public fun onCallMediaDisconnect(
        callId: String,
        reason: CallDisconnectReason,
    ) {}

    /**
     * This update delivered when a call transitions from one conversation to another.
     *
     * @param callId The [callId] of the call that was transferred.
     * @param conversationId The [conversationId] of the new conversation containing the [callId].
     */
    public fun onCallTransfer(callId: String, conversationId: String) {}

    /**
     * This update delivered when the earmuff status of a specific leg changes to `true` or `false`.
     *
     * @param callId The ID of the call.
     * @param legId The ID of the leg whose earmuff status changed.
     * @param earmuffStatus `true` if the leg is earmuffed, `false` otherwise.
     */
    public fun onEarmuffUpdate(
        callId: String,
        legId: String,
        earmuffStatus: Boolean,
    ) {}
}

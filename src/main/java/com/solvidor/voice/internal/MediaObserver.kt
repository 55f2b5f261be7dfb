/*
 * Receives every WebRTC peer connection callback for one connection and writes each to the topic
 * logger, tagged with the leg id of the attached Media. Only connection state changes go further:
 * they are converted to core states and handed to the owning client's delegate on the client's
 * core executor. Media's constructor needs this observer, so the observer is built first and media
 * is attached afterwards.
 */
package com.solvidor.voice.internal

import com.solvidor.clientcore.core.logging.TopicLoggerAdapter
import com.solvidor.clientcore.core.middlewares.media.MediaConnectionState
import com.solvidor.webrtc.AudioTrack
import com.solvidor.webrtc.CandidatePairChangeEvent
import com.solvidor.webrtc.DataChannel
import com.solvidor.webrtc.IceCandidate
import com.solvidor.webrtc.IceCandidateErrorEvent
import com.solvidor.webrtc.MediaStream
import com.solvidor.webrtc.PeerConnection
import com.solvidor.webrtc.RtpReceiver
import com.solvidor.webrtc.RtpTransceiver

/**
 * media starts null because it can only be set once the Media that holds this observer exists, so
 * callbacks arriving before then are tagged "Local PC".
 */
internal class MediaObserver(
    private val logger: TopicLoggerAdapter,
    var media: Media? = null,
    var pc: PeerConnection? = null,
    var audioTrack: AudioTrack? = null
) : PeerConnection.Observer {

    /**
     * Like most callbacks here, this one only logs, using the leg id as the prefix or "Local PC"
     * when media or its legId is null.
     */
    override fun onAddStream(stream: MediaStream?) {
        logger.d("${media?.legId ?: "Local PC"} onAddStream $stream media: $media")
    }

    override fun onAddTrack(receiver: RtpReceiver?, streams: Array<out MediaStream>?) {
        logger.d("${media?.legId ?: "Local PC"} onAddTrack $receiver $streams media: $media")
    }

    override fun onConnectionChange(newState: PeerConnection.PeerConnectionState?) {
        logger.d("${media?.legId ?: "Local PC"} onConnectionChange $newState media: $media")
        // legId is captured once here, so the task posted below reports the id present at callback
        // time even if media.legId changes before it runs.
        val legId: String? = media?.legId
        // Connections without a leg id, including those whose media is not attached yet, are
        // logged but never reach the delegate.
        if (legId != null) {
            media?.client?.let { client ->
                client.coreExecutor.execute {
                    // The delegate is read when the task runs, not when it is posted, so a
                    // delegate cleared in between drops the event. A null newState is reported as
                    // Unknown, and otherwise the state is mapped by name, for example CONNECTED
                    // becomes Connected.
                    client.delegate?.let { delegate ->
                        delegate.onConnectionChange(
                            legId,
                            newState?.coreConnectionState() ?: MediaConnectionState.Unknown
                        )
                    }
                }
            }
        }
    }

    override fun onDataChannel(channel: DataChannel?) {
        logger.d("${media?.legId ?: "Local PC"} onDataChannel $channel media: $media")
    }

    override fun onIceCandidate(candidate: IceCandidate?) {
        logger.d("${media?.legId ?: "Local PC"} onIceCandidate $candidate media: $media")
    }

    override fun onIceCandidateError(event: IceCandidateErrorEvent?) {
        logger.d("${media?.legId ?: "Local PC"} onIceCandidateError $event media: $media")
    }

    override fun onIceCandidatesRemoved(candidates: Array<out IceCandidate>?) {
        logger.d("${media?.legId ?: "Local PC"} onIceCandidatesRemoved $candidates media: $media")
    }

    override fun onIceConnectionChange(state: PeerConnection.IceConnectionState?) {
        logger.d("${media?.legId ?: "Local PC"} onIceConnectionChange $state media: $media")
    }

    override fun onIceConnectionReceivingChange(receiving: Boolean) {
        logger.d("${media?.legId ?: "Local PC"} onIceConnectionReceivingChange $receiving media: $media")
    }

    override fun onIceGatheringChange(state: PeerConnection.IceGatheringState?) {
        logger.d("${media?.legId ?: "Local PC"} onIceGatheringChange $state media: $media")
    }

    override fun onRemoveStream(stream: MediaStream?) {
        logger.d("${media?.legId ?: "Local PC"} onRemoveStream $stream media: $media")
    }

    override fun onRemoveTrack(receiver: RtpReceiver?) {
        logger.d("${media?.legId ?: "Local PC"} onRemoveTrack $receiver media: $media")
    }

    override fun onRenegotiationNeeded() {
        logger.d("${media?.legId ?: "Local PC"} onRenegotiationNeeded media: $media")
    }

    override fun onSelectedCandidatePairChanged(event: CandidatePairChangeEvent?) {
        logger.d("${media?.legId ?: "Local PC"} onSelectedCandidatePairChanged $event media: $media")
    }

    override fun onSignalingChange(state: PeerConnection.SignalingState?) {
        logger.d("${media?.legId ?: "Local PC"} onSignalingChange $state media: $media")
    }

    override fun onStandardizedIceConnectionChange(newState: PeerConnection.IceConnectionState?) {
        logger.d("${media?.legId ?: "Local PC"} onStandardizedIceConnectionChange $newState media: $media")
    }

    /**
     * Incoming transceivers are only logged, and nothing is attached to them here.
     */
    override fun onTrack(transceiver: RtpTransceiver?) {
        logger.d("${media?.legId ?: "Local PC"} onTrack $transceiver media: $media")
    }
}

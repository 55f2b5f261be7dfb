/*
 * Each run reads WebRTC statistics for one media connection and hands them, tagged with id, to the
 * client's delegate. While the peer connection is connected, it folds the outbound, inbound and
 * remote-inbound RTP reports into one RTCStats. Before connecting, it does nothing. In any other
 * state, it cancels and clears the client's stats timer, so collection stops.
 */
package com.solvidor.voice.internal

import com.solvidor.clientcore.core.reducers.call.RTCStats
import com.solvidor.webrtc.PeerConnection
import java.math.BigInteger

internal class WebRTCClientEnableRtcStatsCollectionClosure(
    private val media: Media,
    private val client: WebRTCClient,
    private val id: String,
) : () -> Unit {
    override fun invoke() = collectStats()

    private fun collectStats() {
        when (media.pc.connectionState()) {
            PeerConnection.PeerConnectionState.CONNECTED -> media.pc.getStats {
                // Every counter starts at zero, so a report type missing from the map leaves its
                // fields at zero in the result.
                var packetsSent = 0L
                var bytesSent = BigInteger("0")
                var sentPacketsLost = 0
                var rtt = 0.0
                var jitter = 0.0
                var bytesReceived = BigInteger("0")
                var packetsReceived = 0L
                var packetsLost = 0
                var sentJitter = 0.0

                // Values are overwritten, not summed, so if several reports share a type, the last
                // one iterated decides the result.
                it.statsMap.forEach { report ->
                    with(report.value) {
                        when (type) {
                            "outbound-rtp" -> {
                                // Each cast expects the member to be present with exactly this
                                // boxed type; a missing or differently typed member throws inside
                                // the stats callback.
                                packetsSent = members["packetsSent"] as Long
                                bytesSent = members["bytesSent"] as BigInteger
                            }

                            "inbound-rtp" -> {
                                packetsReceived = members["packetsReceived"] as Long
                                packetsLost = members["packetsLost"] as Int
                                bytesReceived = members["bytesReceived"] as BigInteger
                                jitter = members["jitter"] as Double
                            }

                            "remote-inbound-rtp" -> {
                                // This report describes what the far end received from this side,
                                // so its loss, round-trip time and jitter fill the sent-direction
                                // fields.
                                sentPacketsLost = members["packetsLost"] as Int
                                rtt = members["roundTripTime"] as Double
                                sentJitter = members["jitter"] as Double
                            }
                        }
                    }
                }

                // The BigInteger byte counts are narrowed with toLong, which keeps only the low 64
                // bits of larger values.
                val stats = RTCStats(
                        audioRecvPackets = packetsReceived,
                        audioRecvPacketsLost = packetsLost,
                        audioRecvBytes = bytesReceived.toLong(),
                        audioRecvJitter = jitter,
                        audioSentPackets = packetsSent,
                        audioSentBytes = bytesSent.toLong(),
                        audioSentPacketsLost = sentPacketsLost,
                        audioRtt = rtt,
                        audioSentJitter = sentJitter,
                    )
                // the stats arrive on the timer's thread; the core takes them on its own
                client.coreExecutor.execute { client.delegate?.onRtcStats(id, stats) }
            }

            // The connection may still come up, so the timer stays alive and the next run tries
            // again.
            PeerConnection.PeerConnectionState.CONNECTING,
            PeerConnection.PeerConnectionState.NEW -> return

            else -> {
                // Cancelling both the timer and its task, then clearing the field, ends further
                // runs; the null-safe calls make this a no-op when no timer is set.
                client.rtcStatsTimer?.timer?.cancel()
                client.rtcStatsTimer?.timerTask?.cancel()
                client.rtcStatsTimer = null
            }
        }
    }
}

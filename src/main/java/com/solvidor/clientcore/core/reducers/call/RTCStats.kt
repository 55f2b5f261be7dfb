/*
 * Holds one snapshot of call audio statistics: sent and received packets, bytes, losses and
 * jitter, plus round-trip time.
 */
package com.solvidor.clientcore.core.reducers.call

data class RTCStats(
    val audioRecvPackets: Long,
    val audioRecvPacketsLost: Int,
    val audioRecvBytes: Long,
    val audioRecvJitter: Double,
    val audioSentPackets: Long,
    val audioSentBytes: Long,
    val audioSentPacketsLost: Int,
    val audioRtt: Double,
    val audioSentJitter: Double
)

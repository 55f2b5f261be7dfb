package com.solvidor.clientcore.utils

import com.solvidor.clientcore.core.reducers.call.RTCStats

/**
 * @hide
 */
class MosCalculation {
    companion object {
        /**
         * Calculates the Mean Opinion Score (MOS) based on the provided RTC (Real-Time Communication) statistics.
         * The MOS score is a measure of the perceived quality of a call, with higher values indicating better quality.
         * This calculation uses the jitter and packet loss statistics from the call's audio stream.
         *
         * @param stats The RTC statistics object containing the most recent configuration to calculate the MOS score.
         *
         * @return A [Double] representing the calculated Mean Opinion Score (MOS) for the given RTC statistics.
         */
        fun calculateMos(stats: RTCStats): Double {
            val jitterMs = stats.audioRecvJitter
            val packetsReceived = stats.audioRecvPackets
            val packetsLost = stats.audioRecvPacketsLost

            val totalPackets = packetsReceived + packetsLost
            // Loss is a percentage, e.g. 5 lost of 100 total gives 5.0; no packets gives 0 instead
            // of dividing by zero.
            val packetLossRate =
                if (totalPackets > 0)
                    (packetsLost.toDouble() / totalPackets) * 100.0
                else
                    0.0

            // Example: 20 ms jitter gives effectiveLatency = 150, under 160, so delayImpairment = 3.75.
            val effectiveLatency = jitterMs * 2 + 10 + 100

            // The two branches meet at effectiveLatency = 160: 160/40 and (160-120)/10 both give 4.
            val delayImpairment = if (effectiveLatency < 160) {
                effectiveLatency / 40.0
            } else {
                (effectiveLatency - 120) / 10.0
            }

            // Example: delayImpairment = 3.75 and 2% loss give 93.2 - 3.75 - 5 = 84.45.
            var rFactor = 93.2 - delayImpairment - packetLossRate * 2.5

            // The floor keeps the cubic below from going negative at heavy loss; the result is
            // then about 1.0.
            if (rFactor < 1) {
                rFactor = 1.0
            }

            // With rFactor 84.45 this gives about 4.31; at the top end, 93.2, about 4.41.
            return 1 + 0.035 * rFactor + 0.000007 * rFactor * (rFactor - 60) * (100 - rFactor)
        }
    }
}

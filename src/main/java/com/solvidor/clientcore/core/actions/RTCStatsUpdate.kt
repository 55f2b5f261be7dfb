/*
 * Media event pairing the overridden event id with an RTCStats value.
 */
package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.core.reducers.call.RTCStats

internal data class RTCStatsUpdate(
    override val id: String,
    val rtcStats: RTCStats
) : MediaEvent

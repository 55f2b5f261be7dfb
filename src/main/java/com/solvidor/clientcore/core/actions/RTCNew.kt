/*
 * A serializable reply whose only field is read from the rtc_id key.
 */
package com.solvidor.clientcore.core.actions

import kotlinx.serialization.Serializable

@Serializable
data class RTCNew(val rtc_id: String) : ApiResponse

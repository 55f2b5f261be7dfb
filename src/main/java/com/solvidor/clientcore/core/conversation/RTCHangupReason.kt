/*
 * Serializable hangup details: message text, a CallCompleteReason read and written by its own
 * serializer, and an integer SIP code.
 */
package com.solvidor.clientcore.core.conversation

import kotlinx.serialization.Serializable

@Serializable
data class RTCHangupReason(
    val text: String,
    @Serializable(CallCompleteReasonSerialiser::class)
    val code: CallCompleteReason,
    val sip_code: Int
)

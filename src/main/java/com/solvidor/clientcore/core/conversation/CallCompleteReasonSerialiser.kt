/*
 * Converts call-completion reasons to and from a single JSON string: encoding writes the reason's
 * name, while decoding maps known hangup codes onto a smaller set of reasons.
 */
package com.solvidor.clientcore.core.conversation

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object CallCompleteReasonSerialiser: KSerializer<CallCompleteReason> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("RTCHangupReason.code", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: CallCompleteReason) {
        encoder.encodeString(value.name)
    }

    /**
     * Seven REMOTE_* codes all collapse to RemoteHangup, so the specific remote cause is dropped;
     * for example "REMOTE_BUSY" decodes to RemoteHangup. Any unlisted string gives Unknown instead
     * of throwing.
     */
    override fun deserialize(decoder: Decoder): CallCompleteReason = when(decoder.decodeString()) {
        "LOCAL_HANGUP" -> CallCompleteReason.LocalHangup
        "LOCAL_CANCEL" -> CallCompleteReason.LocalCancel
        "LENGTH_TIMER" -> CallCompleteReason.MaxLength
        "RING_TIMER" -> CallCompleteReason.RingTimeout
        "REMOTE_REJECTED", "REMOTE_NOT_FOUND", "REMOTE_NO_ANSWER", "REMOTE_BUSY", "REMOTE_CANCEL", "REMOTE_HANGUP",
        "REMOTE_FAILURE" -> CallCompleteReason.RemoteHangup
        else -> CallCompleteReason.Unknown
    }
}

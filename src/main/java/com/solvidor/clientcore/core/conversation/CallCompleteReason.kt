package com.solvidor.clientcore.core.conversation

import kotlinx.serialization.Serializable

/**
 * Represents the reason for why a Call ended.
 *
 * @property LocalHangup The call leg was hung up by the current user.
 * @property LocalCancel The call leg was cancelled by the current user.
 * @property RemoteHangup The call leg was hung up by the remote endpoint.
 * @property MaxLength The call leg failed due to a limit on the maximum allowed length of a call.
 * @property RingTimeout The call leg failed to be answered in time.
 * @property Failed The call leg failed for another reason.
 * @property Unknown The call leg ended for an unknown reason.
 */
@Serializable
enum class CallCompleteReason {
    /**
     * Local values describe the current user's own action; RemoteHangup covers the other endpoint.
     */
    LocalHangup,
    LocalCancel,
    RemoteHangup,
    MaxLength,
    RingTimeout,
    Failed,
    Unknown,
    /**
     * Serialized by constant name, so renaming or removing a constant changes what is written and
     * read.
     */
    ;
}

package com.solvidor.clientcore.core.api

import com.solvidor.clientcore.utils.CustomExportEnum

/**
 * The reasons for when an invite to call is cancelled.
 */
@CustomExportEnum
public enum class VoiceInviteCancelReason {
    /**
     * Remote party answered the call on another device.
     */
    AnsweredElsewhere,

    /**
     * Remote party rejected the call on another device.
     */
    RejectedElsewhere,

    /**
     * Remote party cancelled the call.
     */
    RemoteCancel,

    /**
     * Remote party timed out.
     */
    RemoteTimeout
}

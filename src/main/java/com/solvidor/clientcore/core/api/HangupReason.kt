package com.solvidor.clientcore.core.api

import com.solvidor.clientcore.utils.CustomExportEnum

/**
 * Enum representing the reasons for call hangup.
 *
 * @property remoteReject Indicates that the remote party rejected the call.
 * @property remoteHangup Indicates that the remote party hung up the call.
 * @property remoteNoAnswerTimeout Indicates that the remote party did not answer within the timeout period.
 * @property localHangup Indicates that the local party hung up the call.
 * @property mediaTimeout Indicates that the call ended due to a media timeout.
 */
@CustomExportEnum
enum class HangupReason {
    /**
     * Names are used verbatim as identifiers under CustomExportEnum, so renaming one changes the
     * exported value.
     */
    remoteReject,
    remoteHangup,
    remoteNoAnswerTimeout,
    localHangup,
    mediaTimeout
}

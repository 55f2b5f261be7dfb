/*
 * Groups fixed settings shared across the client core: session, media, stats and cleanup timing
 * values, call reconnection limits, event filter selection, and the reason code, SIP status and
 * text reported when calls end. Every entry is a compile-time constant, so users get the value
 * inlined and must be recompiled after a change.
 */
package com.solvidor.clientcore.core

object StaticConfig {
    const val SessionCreateTimeout = 5000
    const val INCLUDE_DELETED_EVENTS = false
    const val EVENTS_FILTER_GROUP = "ChatEvents"
    const val EVENTS_FILTER_GROUP_VERSION = 3
    const val MediaTimeout = 10000
    const val RTCStatsTimer = 1000
    const val CallCleanUpTimeout = 500
    const val CallReconnectionRetryLimit = 5
    const val CallReconnectionRetryInterval = 3000
    /**
     * Each hangup reason is a triple of code, SIP status and text; SIP 200 is the standard success
     * response.
     */
    const val normalClearingRTCHangupReasonCode = "LOCAL_HANGUP"
    const val normalClearingRTCHangupReasonSipCode = 200
    const val normalClearingRTCHangupReasonText = "Call answered, terminated by FS, [Hangup-Cause=NORMAL_CLEARING]"
    /**
     * Aliases the normal clearing code and SIP status, so a media timeout after answer reports the
     * same values and differs only in its text.
     */
    const val mediaTimeoutRTCHangupCalleeReasonCode = normalClearingRTCHangupReasonCode
    const val mediaTimeoutRTCHangupCalleeReasonSipCode = normalClearingRTCHangupReasonSipCode
    const val mediaTimeoutRTCHangupCalleeReasonText =
        "Call answered, terminated by FS, [Hangup-Cause=MEDIA_TIMEOUT]"
    const val noAnswerMediaTimeoutRTCHangupCalleeReasonCode = "LOCAL_CANCEL"
    /**
     * 487 is the standard SIP Request Terminated status, shared by the media and ring timeout
     * cancellations.
     */
    const val noAnswerMediaTimeoutRTCHangupCalleeReasonSipCode = 487
    const val noAnswerMediaTimeoutRTCHangupCalleeReasonText =
        "Call cancelled, terminated by FS, [Hangup-Cause=NO_ANSWER]"
    const val noAnswerRingTimeoutRTCHangupCalleeReasonCode = "RING_TIMER"
    const val noAnswerRingTimeoutRTCHangupCalleeReasonSipCode = 487
    const val noAnswerRingTimeoutRTCHangupCalleeReasonText =
        "Call cancelled before answer, after ring timeout, [Hangup-Cause=NORMAL_CLEARING]"
    const val remoteNoAnswerSipHangupCalleeReasonCode = "REMOTE_NO_ANSWER"
    /**
     * 480 is the SIP Temporarily Unavailable status; 403 below is Forbidden.
     */
    const val remoteNoAnswerSipHangupCalleeReasonSipCode = 480
    const val remoteNoAnswerSipHangupCalleeReasoText =
        "Call refused, callee currently unavailable, [Hangup-Cause=NO_USER_RESPONSE]"
    const val rejectedRTCHangupCalleeReasonCode = "REMOTE_REJECTED"
    const val rejectedRTCHangupCalleeReasonSipCode = 403
    const val rejectedRTCHangupCalleeReasonText =
        "Call cancelled, terminated by FS, [Hangup-Cause=CALL_REJECTED]"
    const val noAnswerMediaTimeoutMemberLeftCallerReasonCode = "local_cancel"
    const val noAnswerMediaTimeoutMemberLeftCallerReasonText = "cancelled"
    const val noAnswerRingTimeoutMemberLeftCallerReasonCode = "ring_timer"
    const val noAnswerRingTimeoutMemberLeftCallerReasonText = "timeout"
    const val remoteNoAnswerMemberLeftCalleeReasonCode = "remote_no_answer"
    const val remoteNoAnswerMemberLeftCalleeReasonText = "unanswered"
    const val rejectMemberLeftReasonCode = "remote_rejected"
    const val rejectMemberLeftReasonText = "rejected"
    const val rejectMemberLeftDispatchReasonCode = "REMOTE_REJECT"
    const val rejectMemberLeftDispatchReasonText = "call-rejected-by-callee"
    const val MAX_NUM_CUSTOM_LOGGERS = 10
}

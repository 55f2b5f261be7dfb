/*
 * Receives RTC leg and call events; each method has an empty default body, so implementers
 * override only what they need.
 */
package com.solvidor.clientcore.core.api

import com.solvidor.clientcore.core.actions.RTCHangup

interface RTCEventListener {
    fun onLegStatusUpdate(conversationId: String?, legId: String, fromUserId: String, status: String) {}
    fun onRTCAnswer() {}
    fun onRTCAnswered() {}
    fun onRTCHangup(conversationId: String, legId: String?, hangup: RTCHangup) {}
    fun onRTCTransfer(conversationId: String, legId: String) {}
}

/*
 * Wraps an (exception, SDP) callback lambda in a class and forwards every call to it unchanged.
 */
package com.solvidor.voice.internal

internal class WebRTCClientEnableMediaInboundClosure1x2(private val closure: (Exception?, String?) -> Unit) : (Exception?, String?) -> Unit {
    override fun invoke(exception: Exception?, sdp: String?) = closure(exception, sdp)
}

/*
 * A shared callback that accepts a leg ID and ignores it.
 */
package com.solvidor.voice.internal

internal object WebRTCClientEnableMediaOutboundMediaClosure : (String) -> Unit {
    override fun invoke(legId: String) {
        // Intentionally does nothing.
    }
}

/*
 * A socket action holding only a session id; toString routes it through toMaskedString instead of
 * the data-class default.
 */
package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.utils.toMaskedString

data class SocketSetSessionId(
    val sessionId: String
) : SocketActions {
    override fun toString(): String {
        val map = mapOf("sessionId" to sessionId)
        return toMaskedString(map)
    }
}

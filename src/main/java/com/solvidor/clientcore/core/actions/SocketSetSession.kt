/*
 * A socket action carrying a session id and token; toString passes both through toMaskedString
 * instead of printing them raw.
 */
package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.utils.toMaskedString

data class SocketSetSession(
    val sessionId: String,
    val token: String
) : SocketActions {
    override fun toString(): String {
        val map = mapOf("token" to token, "sessionId" to sessionId)
        return toMaskedString(map)
    }
}

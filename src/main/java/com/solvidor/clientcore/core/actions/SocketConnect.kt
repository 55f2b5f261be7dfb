/*
 * Connect action carrying a token and an optional session id; toString hands both to
 * toMaskedString.
 */
package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.utils.toMaskedString

import kotlin.collections.mapOf

data class SocketConnect(
    val token: String,
    val sessionId: String?
): SocketActions {
    /**
     * String templating turns a null sessionId into the text "null".
     */
    override fun toString(): String =
        toMaskedString(properties = mapOf("token" to token, "sessionId" to "$sessionId"))
}

/*
 * Describes an HTTP call as a dispatchable action: its endpoint, its method, an optional body and
 * query parameters, and how the reply is decoded into a response.
 */
package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.core.middlewares.http.HTTPClient
import com.solvidor.clientcore.core.middlewares.http.HttpEndpoints
import com.solvidor.clientcore.redux.Actionable
import kotlinx.serialization.json.Json

interface ApiRequest : Actionable {
    val path: HttpEndpoints
    val verb: HTTPClient.HTTPMethod
    fun encode(encoder: Json, originatingSessionId: String): String = ""
    fun isSanitized() = true
    fun queryParams(): Map<String, String?>? = null
    fun decode(data: String, decoder: Json): ApiResponse?
    companion object {
        // Alternation matching quotes, angle brackets or a javascript: scheme.
        const val SANITIZE_URL_REGEX = """"|'|<|>|javascript:"""
        const val SANITIZE_STRING_REGEX = """"|'|<|>|&|\\|/"""
    }
}

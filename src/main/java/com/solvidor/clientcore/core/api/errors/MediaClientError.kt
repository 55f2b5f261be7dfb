/*
 * Sealed base for coded media errors; toSolvidorError reports them as INTERNAL_ERROR, and
 * subclasses fall back to UNKNOWN_FAILURE.
 */
package com.solvidor.clientcore.core.api.errors

sealed class MediaClientError(val code: String, override val message: String, override val cause: Throwable? = null) : Exception(message, cause) {
    protected companion object {
        const val UNKNOWN_FAILURE = "Unknown failure"
    }
}

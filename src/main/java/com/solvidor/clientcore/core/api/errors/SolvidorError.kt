package com.solvidor.clientcore.core.api.errors

/**
 * Provides the WebRTC media error.
 *
 * @property type The [SolvidorErrorType] of the error.
 * @property code Optional error code.
 * @property message Optional error message.
 * @property cause Optional cause [Throwable] for the error.
 */
public class SolvidorError internal constructor(
    public val type: SolvidorErrorType = SolvidorErrorType.UNKNOWN_ERROR,
    public val code: String? = null,
    message: String? = null,
    cause: Throwable? = null,
) : Exception(message, cause)

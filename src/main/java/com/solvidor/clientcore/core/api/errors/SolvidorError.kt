package com.solvidor.clientcore.core.api.errors

import com.solvidor.clientcore.core.actions.CSError
import com.solvidor.clientcore.core.actions.SessionError
import com.solvidor.clientcore.core.middlewares.http.HTTPClientError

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

/**
 * Converts the [Exception] receiver to a [SolvidorError].
 *
 * @return The converted [SolvidorError].
 */
fun Exception.toSolvidorError(): SolvidorError = when (this) {
    is SolvidorError -> this
    is SessionError -> SolvidorError(
        SolvidorErrorType.SESSION_ERROR,
        this.code,
        this.message,
        this.cause ?: this
    )

    is CSError -> SolvidorError(
        SolvidorErrorType.CS_ERROR,
        this.code,
        this.message,
        this.cause ?: this
    )

    is HTTPClientError -> SolvidorError(
        SolvidorErrorType.NETWORK_ERROR,
        null,
        this.message,
        this.cause ?: this
    )

    is MediaClientError -> SolvidorError(
        SolvidorErrorType.INTERNAL_ERROR,
        this.code,
        this.message,
        this.cause ?: this
    )

    is InternalError -> when (this) {
        is ServiceTempNotAvailable -> SolvidorError(
            SolvidorErrorType.NETWORK_ERROR,
            this.code,
            this.message,
            this.cause ?: this
        )

        else -> SolvidorError(
            SolvidorErrorType.INTERNAL_ERROR,
            this.code,
            this.message,
            this.cause ?: this
        )
    }

    else -> SolvidorError(
        SolvidorErrorType.UNKNOWN_ERROR,
        null,
        this.message,
        this.cause ?: this
    )
}

/**
 * Invokes a callback with an error, converting an [Exception] to [SolvidorError].
 * Any other value is reported as an [UnexpectedNullValue] error.
 *
 * @param T The type of the result.
 * @param e The exception or result to be handled.
 * @param callback The callback to be invoked with the resulting [Exception] and result.
 */
fun <T> invokeCallbackWithError(e: Any?, callback: (Exception, T?) -> Unit) {
    // Any Exception is accepted, not only SolvidorError, so SessionError, CSError, HTTP and media
    // errors are mapped through toSolvidorError first; the result passed to the callback is always
    // null.
    if (e is Exception) {
        // An input that is already a SolvidorError is passed through unchanged, keeping its original
        // type, code and cause.
        callback(e.toSolvidorError(), null)
    } else {
        // A null or non-Exception value still yields an error, so the callback is never left
        // uncalled and callers always see a failure rather than a missing result.
        callback(UnexpectedNullValue().toSolvidorError(), null)
    }
}

/**
 * Invokes a callback with an error, converting an [Exception] to [SolvidorError].
 * Any other value is reported as an [UnexpectedNullValue] error.
 *
 * @param e The exception or result to be handled.
 * @param callback The callback to be invoked with the resulting [Exception].
 */
fun invokeCallbackWithError(e: Any?, callback: (Exception) -> Unit) =
    invokeCallbackWithError(e) { error, _: Any? -> callback(error) }

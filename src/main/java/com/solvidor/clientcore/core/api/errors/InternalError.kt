/*
 * Sealed base for internal errors; toSolvidorError maps them to INTERNAL_ERROR, except
 * ServiceTempNotAvailable.
 */
package com.solvidor.clientcore.core.api.errors

sealed class InternalError(
    val code: String,
    override val message: String,
    override val cause: Exception? = null,
) : Exception(message, cause)

/*
 * An exception carrying an error code beside its message; subclasses may override code.
 */
package com.solvidor.clientcore.core.actions

open class SessionError(
    open val code: String,
    message: String
) : Exception(message)

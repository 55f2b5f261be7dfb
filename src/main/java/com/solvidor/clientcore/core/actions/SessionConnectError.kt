package com.solvidor.clientcore.core.actions

/**
 * A session error met while connecting.
 */
open class SessionConnectError(
    code: String,
    message: String
) : SessionError(code, message)

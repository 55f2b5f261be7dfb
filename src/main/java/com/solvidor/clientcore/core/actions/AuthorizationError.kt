/*
 * Permission-denied session connect error; code and message both default when not supplied.
 */
package com.solvidor.clientcore.core.actions

data class AuthorizationError(
    override val code: String = "system:error:permission",
    override val message: String = "Permission denied. Please provide a valid token."
) : SessionConnectError(code, message)

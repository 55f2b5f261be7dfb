package com.solvidor.clientcore.core.reducers

/**
 * The user a session belongs to.
 */
data class SessionUser(
    val id: String,
    val name: String
)

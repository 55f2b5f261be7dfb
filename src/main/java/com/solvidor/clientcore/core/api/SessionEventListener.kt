/*
 * Receives notifications when a session starts and when the user logs out.
 */
package com.solvidor.clientcore.core.api

/**
 * Both methods have empty default bodies, so an implementer can override just one.
 */
interface SessionEventListener {
    /**
     * Notification that the user has logged in and session initialized
     */
    fun onSessionSuccess(sessionId: String, userId: String, userName: String) {

    }

    /**
     * Notification that the user has logged out
     */
    fun onSessionLogoutSuccess(sessionId: String) {

    }
}

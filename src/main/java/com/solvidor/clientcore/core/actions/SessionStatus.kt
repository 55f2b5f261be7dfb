/*
 * Models a session as one of three states whose shared nullable fields can be read without
 * matching on the subtype. Only Active guarantees that id, user and apiKey are non-null.
 */
package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.core.api.SessionErrorReason
import com.solvidor.clientcore.core.reducers.SessionUser

sealed class SessionStatus {
    abstract val id: String?
    abstract val user: SessionUser?
    abstract val reason: SessionErrorReason?
    abstract val apiKey: String?

    data class Active(
        override val id: String,
        override val user: SessionUser,
        override val reason: SessionErrorReason? = null,
        override val apiKey: String
    ) : SessionStatus()
    /**
     * Every field may be null here, yet an id, user, reason or key can still be carried alongside
     * the inactive state.
     */
    data class Inactive(
        override val id: String? = null,
        override val user: SessionUser? = null,
        override val reason: SessionErrorReason? = null,
        override val apiKey: String? = null
    ) : SessionStatus()
    /**
     * A singleton state whose fields are all fixed to null.
     */
    object None: SessionStatus() {
        override val id: String? = null
        override val user: SessionUser? = null
        override val reason: SessionErrorReason? = null
        override val apiKey: String? = null
    }
}

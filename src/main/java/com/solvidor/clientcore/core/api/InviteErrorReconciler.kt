/*
 * Error callback for an invite's conversation fetch. For an HTTP client error, a CSError or an
 * AuthorizationError, it dispatches InviteReconcile for the pending invite's rtcId. It does so
 * only while that invite is still None in the InviteState captured at construction, not in a fresh
 * store read.
 */
package com.solvidor.clientcore.core.api

import com.solvidor.clientcore.core.actions.CSError
import com.solvidor.clientcore.core.api.errors.AuthorizationError
import com.solvidor.clientcore.core.middlewares.http.HTTPClientError
import com.solvidor.clientcore.core.reducers.call.CoreMemberState
import com.solvidor.clientcore.core.reducers.call.Invite
import com.solvidor.clientcore.core.reducers.call.InviteState
import com.solvidor.clientcore.redux.Action

internal class InviteErrorReconciler(
    private val state: InviteState,
    private val pendingInvite: Invite,
    private val api: VoiceAPIImpl
) : (Any?) -> Unit {

    override fun invoke(error: Any?) {
        // Any other error type, null included, leaves the invite alone.
        when (error) {
            is HTTPClientError, is CSError, is AuthorizationError -> {}
            else -> return
        }
        // Only reconcile invites that are still unanswered
        if (state.invites[pendingInvite.rtcId]?.memberState?.value != CoreMemberState.None) return
        // Reached only when the invite is present; if it is absent, the safe-call chain yields
        // null, which never equals None.
        api.store.dispatch(Action(InviteReconcile(pendingInvite.rtcId)))
    }
}

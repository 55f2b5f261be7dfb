/*
 * Store listener that watches the session id while the socket is connected. When a new non-null id
 * appears, it runs cleanupReducers and asks again for the conversation of every invite whose
 * member state is None, tagging each request with the invite's rtcId. The last id seen is kept in
 * cachedSessionId, so later calls with the same session do nothing.
 */
package com.solvidor.clientcore.core.api

import com.solvidor.clientcore.core.actions.GetConversationRequest
import com.solvidor.clientcore.core.actions.SocketConnectionStatus
import com.solvidor.clientcore.core.reducers.cleanupReducers
import com.solvidor.clientcore.core.reducers.SessionReducer
import com.solvidor.clientcore.core.reducers.call.CoreMemberState
import com.solvidor.clientcore.core.reducers.call.InviteReducer
import com.solvidor.clientcore.redux.Action
import com.solvidor.clientcore.redux.ActionMeta
import java.util.concurrent.atomic.AtomicReference

internal class VoiceAPIImplClosure2x1(
    private val api: VoiceAPIImpl,
    private val cachedSessionId: AtomicReference<String?>
) : (() -> Unit) {

    override fun invoke() {
        val sessionState = api.store.getState(SessionReducer::class)
        val sessionId = sessionState.sessionStatus.value.id
        if (sessionState.connectionStatus.state != SocketConnectionStatus.Connected) {
            cachedSessionId.set(null)
        } else if (sessionId != null && sessionId != cachedSessionId.get()) {
            // New session: reset state and re-fetch conversations for invites not yet joined
            api.store.cleanupReducers()
            // This is read after cleanupReducers, so the filter sees the invites as that cleanup
            // left them.
            val state = api.store.getState(InviteReducer::class)
            val uninitializedInvites = state.invites.filter { it.value.memberState.value == CoreMemberState.None }
            for ((_, invite) in uninitializedInvites) {
                api.store.dispatch(Action(GetConversationRequest(invite.conversationId), ActionMeta(requestId = invite.rtcId)))
            }
        }
        // For example, with cached A and a connected session B, the refetch runs and then B is
        // stored.
        cachedSessionId.set(sessionState.sessionStatus.value.id)
    }
}

/*
 * Builds a joined Call for a reconnect, using action.from both as the app channel endpoint and as
 * the member id.
 */
package com.solvidor.clientcore.core.reducers.call

import com.solvidor.clientcore.core.api.CallReconnect
import com.solvidor.clientcore.core.conversation.AppChannelEndpoint
import com.solvidor.clientcore.utils.StateTransition

internal class CallStateUpdateClosure27(
    private val action: CallReconnect,
    private val id: String
) : (CallState) -> Call {
    override fun invoke(state: CallState): Call {
        return Call(
            from = AppChannelEndpoint(action.from),
            customData = null,
            id = id,
            memberState = StateTransition.Resolved(
                CoreMemberState.Joined(
                    action.conversationId,
                    action.from
                )
            )
        ).apply {
            // Maps the conversation to this call in the shared state and overwrites any earlier
            // entry; the qualified this names the closure's id.
            state.conversationIdToCallId[action.conversationId] = this@CallStateUpdateClosure27.id
        }
    }
}

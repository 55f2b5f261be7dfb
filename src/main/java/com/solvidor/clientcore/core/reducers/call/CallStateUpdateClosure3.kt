/*
 * Builds a new Call from a create request: the leg state depends on direction, and a member join
 * is recorded only when the request carries join info.
 */
package com.solvidor.clientcore.core.reducers.call

import com.solvidor.clientcore.core.api.CallCreate
import com.solvidor.clientcore.core.conversation.LegState
import com.solvidor.clientcore.utils.toResolved

internal class CallStateUpdateClosure3(
    private val create: CallCreate,
    private val id: String
) : (CallState) -> Call {
    override fun invoke(state: CallState): Call {
        // The Call's id is the leg id, while the conversation map stores the separate id argument.
        return Call(
            from = create.from,
            customData = create.context,
            id = create.legId
        ).apply {
            legState = when(create.direction) {
                CallDirection.inbound ->
                    legState.toResolved(LegState.Started(create.legId))
                CallDirection.outbound ->
                    legState.toResolved(LegState.Prewarm(create.legId))
            }

            create.memberJoinInfo?.apply {
                memberState = memberState.toResolved(
                    CoreMemberState.Joined(
                        this.conversationId,
                        this.memberId
                    )
                )
                // With no join info, the conversation map is left untouched.
                state.conversationIdToCallId[this.conversationId] = this@CallStateUpdateClosure3.id
            }
        }
    }
}

/*
 * Handles the member lookup made while reconnecting a call leg. When the response is a GetMember
 * in state JOINED, it dispatches CallReconnect for the leg, using the member id and the
 * conversation id from the earlier leg response.
 */
package com.solvidor.clientcore.core.api

import com.solvidor.clientcore.core.actions.GetLeg
import com.solvidor.clientcore.core.actions.GetMember
import com.solvidor.clientcore.core.api.errors.MemberNotInConversation
import com.solvidor.clientcore.core.api.errors.NoConversationFound
import com.solvidor.clientcore.core.api.errors.invokeCallbackWithError
import com.solvidor.clientcore.core.api.models.MemberState
import com.solvidor.clientcore.redux.Action

internal class VoiceAPIImplGetCallDetailsAndDispatchCallReconnectClosure1x1(
    private val voiceAPIImpl: VoiceAPIImpl,
    private val legId: String,
    private val legResponse: Any?,
    private val callback: (Exception?) -> Unit
): (Any?) -> Unit {

    override fun invoke(memberResponse: Any?) {
        if (memberResponse is GetMember) {
            // A member in any other state is not reconnected, so MemberNotInConversation is
            // reported and no cleanup is dispatched.
            when (memberResponse.state) {
                MemberState.JOINED -> {
                    // legResponse must be a GetLeg on this path, because the cast throws
                    // otherwise.
                    voiceAPIImpl.store.dispatch(
                        Action(
                            CallReconnect(
                                callId = legId,
                                from = memberResponse.id,
                                conversationId = (legResponse as GetLeg).conversation_id
                            )
                        )
                    )
                }
                else -> invokeCallbackWithError(MemberNotInConversation(), callback)
            }
        } else {
            // Any response that is not a GetMember, errors and null included, reports
            // NoConversationFound and then dispatches CallCleanup for the leg.
            invokeCallbackWithError(NoConversationFound(), callback)
            voiceAPIImpl.store.dispatch(Action(CallCleanup(legId)))
        }
    }
}

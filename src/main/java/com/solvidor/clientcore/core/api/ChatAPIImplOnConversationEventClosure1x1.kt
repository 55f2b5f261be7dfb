/*
 * Responds to a looked-up member by dispatching a MESSAGE_DELIVERED event request for the stored
 * event's conversation, sent as that member and naming the message's id. Results other than
 * GetMember, null included, are ignored, and there is no callback to report to. The dispatched
 * action carries no meta, so nothing observes the outcome of the delivery request.
 */
package com.solvidor.clientcore.core.api

import com.solvidor.clientcore.core.actions.CSConversationEventType
import com.solvidor.clientcore.core.actions.GetMember
import com.solvidor.clientcore.core.actions.PostConversationEventRequest
import com.solvidor.clientcore.core.actions.UpdateEventStateRequestBody
import com.solvidor.clientcore.core.api.models.ConversationEvent
import com.solvidor.clientcore.core.api.models.MessageEvent
import com.solvidor.clientcore.redux.Action
import com.solvidor.clientcore.redux.Actionable

internal class ChatAPIImplOnConversationEventClosure1x1(
    private val impl: ChatAPIImpl,
    private val event: ConversationEvent,
) : (Any?) -> Unit {

    override fun invoke(result: Any?) {
        (result as? GetMember)?.let { getMember ->
            impl.store.dispatch(
                Action<Actionable>(
                    PostConversationEventRequest(
                        event.conversationId,
                        getMember.id,
                        CSConversationEventType.MESSAGE_DELIVERED,
                        UpdateEventStateRequestBody((event as MessageEvent).id)
                    )
                )
            )
        }
    }
}

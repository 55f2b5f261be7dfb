package com.solvidor.clientcore.core.api

import com.solvidor.clientcore.core.actions.CSConversationEventJsonBody
import com.solvidor.clientcore.core.actions.CSConversationEventType
import com.solvidor.clientcore.core.actions.GetMember
import com.solvidor.clientcore.core.actions.PostConversationEventRequest
import com.solvidor.clientcore.core.api.errors.invokeCallbackWithError
import com.solvidor.clientcore.redux.Action
import com.solvidor.clientcore.redux.ActionMeta
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject

/**
 * Handle the result of the CS get member request when sending an ephemeral event.
 * If the result is a GetMember, the event is posted to the conversation. If an error occurs,
 * the callback is invoked with the error.
 *
 * @param callback the callback to invoke with the error if the request fails.
 */
internal class ChatAPIImplSendEphemeralEventClosure(
    private val customData: String,
    private val callback: (Exception?, String?) -> Unit,
    private val chatAPI: ChatAPIImpl,
    private val cid: String
): (Any?) -> Unit {
    override fun invoke(result: Any?) {
        if (result is GetMember) {
            val bodyJson = try {
                CSConversationEventJsonBody(Json.parseToJsonElement(customData).jsonObject)
            } catch (e: IllegalArgumentException) {
                return invokeCallbackWithError(
                    com.solvidor.clientcore.core.api.errors.IllegalArgumentException(cause = e),
                    callback
                )
            }
            chatAPI.store.dispatch(Action(
                PostConversationEventRequest(
                    cid = cid,
                    from = result.id,
                    type = CSConversationEventType.EPHEMERAL,
                    body = bodyJson
                ),
                ActionMeta(
                    callback = ChatAPIImplSendEphemeralEventClosure1x1(callback)
                )
            ))
        } else {
            invokeCallbackWithError(result, callback)
        }
    }
}

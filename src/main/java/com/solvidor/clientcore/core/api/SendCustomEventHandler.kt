/*
 * Runs the first step of sending a custom event. Once the member lookup yields GetMember, the
 * custom data is parsed as a JSON object. A PostConversationEventRequest of type CUSTOM, tagged
 * with eventType, is then dispatched for conversation cid as that member. The same callback is
 * wrapped in SendCustomEventResultHandler, which reports the final timestamp. A bad lookup result
 * or unparsable data ends the flow with an error.
 */
package com.solvidor.clientcore.core.api

import com.solvidor.clientcore.core.actions.CSConversationEventJsonBody
import com.solvidor.clientcore.core.actions.CSConversationEventType
import com.solvidor.clientcore.core.actions.GetMember
import com.solvidor.clientcore.core.actions.PostConversationEventRequest
import com.solvidor.clientcore.core.api.errors.invokeCallbackWithError
import com.solvidor.clientcore.redux.Action
import com.solvidor.clientcore.redux.ActionMeta
import com.solvidor.clientcore.redux.Actionable

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject

internal class SendCustomEventHandler(
    private val customData: String,
    private val callback: SendCustomEventCallback,
    private val eventType: String,
    private val impl: ChatAPIImpl,
    private val cid: String,
): (Any?) -> Unit {

    override fun invoke(result: Any?) {
        (result as? GetMember)?.let { getMember ->
            val body = try {
                // Malformed text and valid JSON that is not an object, such as "[1]", both raise
                // an IllegalArgumentException subtype and land in the catch.
                CSConversationEventJsonBody(Json.parseToJsonElement(customData).jsonObject)
            } catch (e: IllegalArgumentException) {
                // The parse failure is wrapped in the library's own IllegalArgumentException and
                // reported, and no request is dispatched.
                return invokeCallbackWithError(com.solvidor.clientcore.core.api.errors.IllegalArgumentException(cause = e), callback)
            }

            impl.store.dispatch(
                Action<Actionable>(
                    PostConversationEventRequest(cid, getMember.id, CSConversationEventType.CUSTOM, body, eventType),
                    ActionMeta(callback = SendCustomEventResultHandler(callback))
                )
            )

            // Without this return, the error path below would also run after a successful
            // dispatch; from here, the callback is left to the result handler.
            return
        }

        invokeCallbackWithError(result, callback)
    }
}

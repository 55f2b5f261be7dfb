/*
 * Renames the call's conversation by changing the member state value in place; member states
 * without a conversation id are left alone.
 */
package com.solvidor.clientcore.core.reducers.call

import com.solvidor.clientcore.core.api.CallConversationUpdate

internal class CallStateUpdateClosure5x1(
    private val action: CallConversationUpdate,
) : (Call) -> Unit {
    override fun invoke(call: Call) {
        val value = call.memberState.value
        if (value is CoreMemberStateWithCid) {
            value.conversationName = action.name
        }
    }
}

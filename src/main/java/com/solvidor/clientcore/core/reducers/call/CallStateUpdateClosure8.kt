/*
 * Settles a call's media state: Closed is left as is, New becomes Failed, and any other state
 * becomes Failed unless the member has joined.
 */
package com.solvidor.clientcore.core.reducers.call

import com.solvidor.clientcore.core.middlewares.media.MediaConnectionState

internal object CallStateUpdateClosure8 : (Call) -> Unit {
    override fun invoke(call: Call) {
        call.mediaState = when (call.mediaState) {
            // The return leaves invoke before the assignment, so a closed call is never rewritten.
            MediaConnectionState.Closed -> return
            MediaConnectionState.New -> MediaConnectionState.Failed
            else -> if (call.memberState.value !is CoreMemberState.Joined) {
                MediaConnectionState.Failed
            } else {
                call.mediaState
            }
        }
    }
}

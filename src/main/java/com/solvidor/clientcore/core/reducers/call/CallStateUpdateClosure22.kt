/*
 * Stores a local SDP offer as the call's local description, replacing localMedia with a copy whose
 * other fields are kept.
 */
package com.solvidor.clientcore.core.reducers.call

import com.solvidor.clientcore.core.actions.MediaOffer
import com.solvidor.clientcore.core.conversation.MediaDescription

internal class CallStateUpdateClosure22(
    private val offer: MediaOffer
) : (Call) -> Unit {
    override fun invoke(call: Call) {
        call.localMedia = call.localMedia.copy(
            localDescription = MediaDescription.Offer(offer.sdp)
        )
    }
}

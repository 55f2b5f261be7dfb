package com.solvidor.clientcore.core.api.models

import com.solvidor.clientcore.core.actions.Embedded

/**
 * Entity which sent a particular event. If a system event, will be [System], otherwise [EmbeddedInfo].
 */
interface From {
    /**
     * The sender of an event that no user sent.
     */
    object System : From

    /**
     * Maps the raw embedded sender: no embedded data, or embedded data without from_user, both
     * become System; a member id alone is ignored.
     */
    companion object {
        internal operator fun invoke(embedded: Embedded?): From = if (embedded == null) System else
            if (embedded.from_user != null) {
                // memberId may still be null here when from_member is absent; only from_user is
                // required.
                EmbeddedInfo(
                    memberId = embedded.from_member?.id,
                    user = embedded.from_user.toUser()
                )
            } else {
                System
            }
    }
}

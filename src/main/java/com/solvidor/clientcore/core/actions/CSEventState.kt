/*
 * Decodes per-event status data, in which each status field maps member keys to strings, and
 * regroups it by member so that callers get one EventState per member.
 */
package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.core.api.models.EventState
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every map defaults to null, so a payload that omits a status still decodes, and getMemberStatus
 * treats a null map as having no members.
 */
@Serializable
internal class CSEventState(
    @SerialName("seen_by")
    val seenBy: Map<String, String>? = null,

    @SerialName("delivered_to")
    val deliveredTo: Map<String, String>? = null,

    @SerialName("submitted_to")
    val submittedTo: Map<String, String>? = null,

    @SerialName("rejected_by")
    val rejectedBy: Map<String, String>? = null,

    @SerialName("undeliverable_to")
    val undeliverableTo: Map<String, String>? = null
) {

    // Merges every member found in any of the state maps into one EventState per member
    val memberStatus: Map<String, EventState> get() =
        (seenBy?.keys.orEmpty() + deliveredTo?.keys.orEmpty() +
                submittedTo?.keys.orEmpty() + rejectedBy?.keys.orEmpty() +
                undeliverableTo?.keys.orEmpty()).associateWith {
            // Keys are joined as sets, so a member in several maps appears once: one found in
            // seen_by and delivered_to gets both values, and its other three stay null.
            EventState(
                seen = seenBy?.get(it),
                delivered = deliveredTo?.get(it),
                submitted = submittedTo?.get(it),
                rejected = rejectedBy?.get(it),
                undeliverable = undeliverableTo?.get(it)
            )
        }
}

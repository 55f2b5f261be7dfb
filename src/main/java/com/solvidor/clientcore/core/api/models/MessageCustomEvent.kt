/*
 * Custom message event: the shared MessageEvent fields plus a Body holding customData as a plain
 * string.
 */
package com.solvidor.clientcore.core.api.models

/**
 * Represents a messageCustom event.
 * */
public data class MessageCustomEvent(
    override val timestamp: String,
    override val conversationId: String,
    override val id: Int,
    override val from: From,
    val body: Body,
    override val memberStatuses: Map<String, EventState>? = null
) : MessageEvent {

    /**
     * Only customData is required; deleted defaults to null.
     */
    public data class Body(
        val customData: String,
        override val deleted: String? = null
    ) : MessageEvent.Body
}

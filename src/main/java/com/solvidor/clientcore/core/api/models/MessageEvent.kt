package com.solvidor.clientcore.core.api.models

interface MessageEvent : PersistentConversationEvent {
    /**
     * Delivery state of the message per member id.
     */
    val memberStatuses: Map<String, EventState>?

    interface Body {
        val deleted: String?
    }
}

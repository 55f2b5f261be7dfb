/*
 * Message event whose Body carries a file URL beside the common MessageEvent fields.
 */
package com.solvidor.clientcore.core.api.models

data class MessageFileEvent(
    override val timestamp: String,
    override val conversationId: String,
    override val id: Int,
    override val from: From,
    val body: Body,
    override val memberStatuses: MutableMap<String, EventState>? = null
) : MessageEvent {

    data class Body(
        val fileUrl: String,
        override val deleted: String? = null,
    ): MessageEvent.Body
}

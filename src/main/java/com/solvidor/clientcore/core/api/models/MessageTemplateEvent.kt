/*
 * Models a message event whose body pairs a template (a name plus optional parameters) with a
 * whatsapp object holding policy and locale; memberStatuses defaults to null.
 */
package com.solvidor.clientcore.core.api.models

data class MessageTemplateEvent(
    override val timestamp: String,
    override val conversationId: String,
    override val id: Int,
    override val from: From,
    val body: Body,
    override val memberStatuses: Map<String, EventState>? = null
) : MessageEvent {

    /**
     * The internal constructor lets only this module build a Body, while its fields stay publicly
     * readable.
     */
    data class Body internal constructor(
        val template: TemplateObject,
        val whatsapp: WhatsappObject,
        override val deleted: String? = null
    ) : MessageEvent.Body

    data class TemplateObject @JvmOverloads constructor(
        val name: String,
        val parameters: List<String>? = null,
    )

    data class WhatsappObject(
        val policy: String,
        val locale: String,
    )
}

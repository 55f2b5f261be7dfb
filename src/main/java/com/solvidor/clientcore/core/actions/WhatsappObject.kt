/*
 * Serializable pair of a WhatsApp policy and locale.
 */
package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.core.api.models.MessageTemplateEvent
import kotlinx.serialization.Serializable

@Serializable
data class WhatsappObject(
    val policy: String,
    val locale: String
) {
    companion object {
        /**
         * The operator invoke makes WhatsappObject(apiValue) read like a constructor call while it
         * copies just these two fields.
         */
        operator fun invoke(whatsapp: MessageTemplateEvent.WhatsappObject) = WhatsappObject(
            policy = whatsapp.policy,
            locale = whatsapp.locale,
        )
    }
}

/*
 * A serializable template name whose parameters default to null when they are absent from the
 * JSON.
 */
package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.core.api.models.MessageTemplateEvent
import kotlinx.serialization.Serializable

@Serializable
data class TemplateObject(val name: String, val parameters: List<String>? = null) {
    /**
     * invoke lets callers write TemplateObject(apiTemplate), copying name and parameters from the
     * API model's TemplateObject.
     */
    companion object {
        operator fun invoke(template: MessageTemplateEvent.TemplateObject) =
            TemplateObject(
                name = template.name,
                parameters = template.parameters
            )
    }
}

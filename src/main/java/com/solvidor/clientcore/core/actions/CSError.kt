/*
 * Serializable error payload that is also an Exception, so a decoded error body can be thrown as
 * is.
 */
package com.solvidor.clientcore.core.actions

import kotlinx.serialization.Serializable

@Serializable
data class CSError(
    val title: String = "",
    val type: String = "",
    val code: String = "",
    val detail: String = "",
    val instance: String = "",
    val invalid_parameters: List<InvalidParameter>? = null
) : Exception() {

    /**
     * Computed once at construction: detail, then the parameter list's toString when the list is
     * non-null.
     */
    override val message: String = detail + (invalid_parameters?.let { " - invalid_parameters: $it" } ?: "")

    companion object

    @Serializable
    data class InvalidParameter(val name: String, val reason: String) {
        companion object
    }
}

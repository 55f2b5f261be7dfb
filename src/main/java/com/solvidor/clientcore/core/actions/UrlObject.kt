/*
 * Holds a single url string that serializes under the JSON key url.
 */
package com.solvidor.clientcore.core.actions

import kotlinx.serialization.Serializable

@Serializable
internal data class UrlObject(
    val url: String,
)

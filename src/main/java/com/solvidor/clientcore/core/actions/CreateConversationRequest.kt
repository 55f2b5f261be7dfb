/*
 * Builds the POST request that creates a conversation: encode packs the optional fields into Body,
 * decode reads the reply as ConversationCreate, and isSanitized screens the string fields.
 */
package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.core.middlewares.http.CSEndPoints
import com.solvidor.clientcore.core.middlewares.http.HTTPClient
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

internal data class CreateConversationRequest(
    val name: String? = null,
    val displayName: String? = null,
    val imageUrl: String? = null,
    val properties: Properties? = null
) : ApiRequest {

    override val path: CSEndPoints = CSEndPoints.Conversations()
    override val verb = HTTPClient.HTTPMethod.POST

    /**
     * Arguments are positional and follow Body's parameter order, so properties comes before
     * imageUrl.
     */
    override fun encode(encoder: Json, originatingSessionId: String): String = encoder.encodeToString(
        value = Body(name, displayName, properties, imageUrl)
    )

    /**
     * A null field passes isSanitized, because the `?.not() != false` chain turns null into true.
     */
    override fun decode(data: String, decoder: Json): ApiResponse =
        decoder.decodeFromString<ConversationCreate>(data)

    // Rejects values containing characters usable for markup or script injection
    override fun isSanitized() =
        name?.contains(Regex(ApiRequest.SANITIZE_STRING_REGEX))?.not() != false &&
        displayName?.contains(Regex(ApiRequest.SANITIZE_STRING_REGEX))?.not() != false &&
        imageUrl?.contains(Regex("\"|'|<|>|\\\\|javascript:"))?.not() != false

    /**
     * The snake_case property names become the JSON keys, for example display_name and image_url.
     */
    @Serializable
    internal class Body(
        val name: String?,
        val display_name: String?,
        val properties: Properties?,
        val image_url: String?
    )
}

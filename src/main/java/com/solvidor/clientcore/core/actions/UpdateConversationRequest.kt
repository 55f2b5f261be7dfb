/*
 * Builds a PATCH request that updates one conversation, chosen by its ID, with a new name, display
 * name, image URL and properties. isSanitized screens the three text fields against character
 * patterns. encode serializes only the optional fields into Body, while cid goes into the endpoint
 * path. decode reads the reply as a GetConversation.
 */
package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.core.middlewares.http.CSEndPoints
import com.solvidor.clientcore.core.middlewares.http.HTTPClient
import com.solvidor.clientcore.utils.Option
import com.solvidor.clientcore.utils.none
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject

/**
 * Data class for requesting to Update a conversation.
 * @property cid Conversation ID
 * @property name The name of the conversation.
 * @property displayName The name you want to be displayed on the user's screen.
 * @property imageUrl The link for the Conversation icon to be displayed.
 * @property properties Data structure containing custom attributes, custom sort key and
 *           conversation ttl (time to live).
 */
data class UpdateConversationRequest(
    val cid: String,
    val name: Option<String>,
    val displayName: Option<String?>,
    val imageUrl: Option<String?>,
    val properties: Option<Properties?>
) : ApiRequest {

    // Rejects names and image URLs containing characters that could be used for markup or script injection.
    override fun isSanitized(): Boolean {
        // The URL pattern leaves out "&", so an image URL with a query string such as "?a=1&b=2"
        // still passes.
        // An absent field gives null from orNull, which the elvis turns into false, so that field
        // passes. For example, a name of "<b>Team</b>" fails because it contains "<".
        return !(name.orNull()?.contains(ApiRequest.SANITIZE_STRING_REGEX.toRegex()) ?: false) &&
               !(displayName.orNull()?.contains(ApiRequest.SANITIZE_STRING_REGEX.toRegex()) ?: false) &&
               !(imageUrl.orNull()?.contains(ApiRequest.SANITIZE_URL_REGEX.toRegex()) ?: false)
    }

    override fun encode(encoder: Json, originatingSessionId: String): String =
        encoder.encodeToString(Body(name, displayName, imageUrl, properties))

    override fun decode(data: String, decoder: Json): ApiResponse =
        decoder.decodeFromString<GetConversation>(data)

    /**
     * The conversation ID is carried only in this path and never in the serialized Body.
     */
    override val path: CSEndPoints = CSEndPoints.Conversation(cid)
    override val verb = HTTPClient.HTTPMethod.PATCH

    /**
     * Each field is an Option with a nullable inner type, so a value can be present but null,
     * separate from none().
     */
    @Serializable
    data class Body(
        @SerialName("name") val name: Option<String> = none(),
        @SerialName("display_name") val display_name: Option<String?> = none(),
        @SerialName("image_url") val image_url: Option<String?> = none(),
        @SerialName("properties") val properties: Option<Properties?> = none()
    )

    /**
     * Properties has the same Option fields with none() defaults, so custom_sort_key, custom_data
     * and ttl can each be set or left unset on their own.
     */
    @Serializable
    data class Properties(
        @SerialName("custom_sort_key") val custom_sort_key: Option<String?> = none(),
        @SerialName("custom_data") val custom_data: Option<JsonObject?> = none(),
        @SerialName("ttl") val ttl: Option<Int> = none()
    )
}

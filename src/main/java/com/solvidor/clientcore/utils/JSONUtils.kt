/*
 * Turns arbitrary Kotlin values into kotlinx.serialization JSON trees. toJsonElement chooses a
 * case by runtime type. It recurses through the array, iterable and map helpers, so nested
 * collections are converted element by element. Null and unsupported types become JsonNull.
 */
package com.solvidor.clientcore.utils

import java.io.Serializable as JavaSerializable
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.encodeToJsonElement

internal fun Any?.toJsonElement(): JsonElement {
    // Branch order matters: Number, Boolean and String are also java.io.Serializable, so they must
    // match before the JavaSerializable branch.
    return when (this) {
        is Number -> JsonPrimitive(this)
        is Boolean -> JsonPrimitive(this)
        is String -> JsonPrimitive(this)
        is Array<*> -> this.toJsonArray()
        is List<*> -> this.toJsonArray()
        is Map<*, *> -> this.toJsonObject()
        is JsonElement -> this
        // If this can't be converted manually best we can do is try and use kotlinx.serialization.
        // Whether that will succeed is yet to be seen.
        is JavaSerializable -> try {
            Json.encodeToJsonElement<JavaSerializable>(this)
        } catch (e: SerializationException) {
            JsonNull
        }
        else -> JsonNull
    }
}

/**
 * Elements keep their order; null elements fall to the else branch and become JsonNull.
 */
internal fun Array<*>.toJsonArray(): JsonArray =
    JsonArray(this.map { it.toJsonElement() })

internal fun Iterable<*>.toJsonArray(): JsonArray =
    JsonArray(this.map { it.toJsonElement() })

internal fun Map<*, *>.toJsonObject(): JsonObject =
    JsonObject(this.mapKeys { it.key.toString() }.mapValues { it.value.toJsonElement() })

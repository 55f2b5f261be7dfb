package com.solvidor.clientcore.core.middlewares.ws

/**
 * Custom exception to be used by WS Serializer to intentionally skip serialization
 * for certain events.
 */
internal data class IgnoredSerializerException(
    val type: String,
    override val message: String =
        "Serialization for event type '$type' is not supported or intentionally skipped.",
) : Exception(message)

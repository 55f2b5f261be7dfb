/*
 * Holds a serializable speech request event with required id, text, level and loop count, and
 * optional voice settings that default to null.
 */
package com.solvidor.clientcore.core.actions

import kotlinx.serialization.Serializable

/**
 * Decoding fails if say_id, text, level or loop is missing, because they have no defaults.
 */
@Serializable
data class AudioSayBody(
    val say_id: String,
    val text: String,
    val level: Int,
    val loop: Int,
    val language: String? = null,
    val premium: Boolean? = null,
    val queue: Boolean? = null,
    val ssml: Boolean? = null,
    val voice_name: String? = null,
    val style: Int? = null,
    val type: String? = null
) : CSEvent

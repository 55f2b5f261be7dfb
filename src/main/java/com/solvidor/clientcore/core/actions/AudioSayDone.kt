/*
 * Serializable CSEvent payload carrying a single say_id string.
 */
package com.solvidor.clientcore.core.actions

import kotlinx.serialization.Serializable

@Serializable
data class AudioSayDone(val say_id: String): CSEvent

/*
 * Call event that pairs an RTC ID with a conversation name.
 */
package com.solvidor.clientcore.core.api

data class CallConversationUpdate(
    val rtcId: String,
    val name: String,
): CallEvent

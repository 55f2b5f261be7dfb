/*
 * Call event that reports a member media timeout for the given call ID.
 */
package com.solvidor.clientcore.core.api

data class CallMemberMediaTimeout(
    val callId: String
) : CallEvent

/*
 * Call event carrying only a callId; equality compares that ID.
 */
package com.solvidor.clientcore.core.api

data class InviteReconcile(val callId: String) : CallEvent

/*
 * A call event that asks for an outgoing call to a user, with optional context.
 */
package com.solvidor.clientcore.core.api

internal data class SetupOutboundCall(val user: String,
                                      val context: Map<String, Any?>?) : CallEvent

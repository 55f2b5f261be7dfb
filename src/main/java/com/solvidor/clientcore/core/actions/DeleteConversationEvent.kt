/*
 * An empty response whose decoding never reads the server's reply.
 */
package com.solvidor.clientcore.core.actions

import kotlinx.serialization.Serializable

@Serializable
internal class DeleteConversationEvent: ApiResponse

package com.solvidor.clientcore.core.actions

/**
 * The events of conversation cid fetched to fill a gap in the socket event sequence.
 */
data class GetEvents(
    val cid: String,
    val events: List<SocketEvent>
) : ApiResponse

/*
 * Public media error naming the leg that has no peer connection.
 */
package com.solvidor.clientcore.core.api.errors

class PeerConnectionNotFound (legId: String) : MediaClientError(
    "media:error:peer_connection_not_found",
    "Peer Connection Not Found for Leg Id: $legId",
)

/*
 * Holds local and remote SDP descriptions and connection status, all empty by default.
 */
package com.solvidor.clientcore.core.conversation

data class MediaTransport(
    val localDescription: MediaDescription? = null,
    val remoteDescription: MediaDescription? = null,
    val connected: Boolean = false
)

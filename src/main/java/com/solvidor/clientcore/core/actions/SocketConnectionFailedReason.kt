/*
 * Lists the four causes a socket connection failure can be given.
 */
package com.solvidor.clientcore.core.actions

enum class SocketConnectionFailedReason {
    ServerDisconnected,
    ClientDisconnected,
    ClientNetworkError,
    PingTimeout
}

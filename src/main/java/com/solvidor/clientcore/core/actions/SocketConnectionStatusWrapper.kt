/*
 * Mutable action pairing a connection status with an optional timestamp of any Number type.
 */
package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.redux.Actionable

data class SocketConnectionStatusWrapper(
    var state: SocketConnectionStatus,
    var timestamp: Number?
) :
    Actionable

package com.solvidor.clientcore.core.middlewares

import com.solvidor.clientcore.core.actions.SocketEvent
import com.solvidor.clientcore.redux.Actionable

/**
 * This is a holder for SocketEvents that still need to have their state reconciled.
 * The middlewares acts on it to hold events until their values can be reliably used
 * to change (update) the state.
 */
data class BufferedSocketEvent(
    val event: SocketEvent,
    val cid: String,
    val id: Int,
) : Actionable

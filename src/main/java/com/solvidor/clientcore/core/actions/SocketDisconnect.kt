/*
 * A data-less socket action; its single instance serves every dispatch.
 */
package com.solvidor.clientcore.core.actions

object SocketDisconnect : SocketActions

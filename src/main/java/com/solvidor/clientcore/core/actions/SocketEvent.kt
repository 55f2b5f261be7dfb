/*
 * Common shape of socket events: an action with a type, a body of any type and optional id, cid
 * and from; serialization uses SocketEventSerializer.
 */
package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.redux.Actionable

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable(with = SocketEventSerializer::class)
interface SocketEvent : Actionable {
    val type:String
    val body:Any
    val id:Int?
    val cid:String?
    val from:String?
}

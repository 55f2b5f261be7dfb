/*
 * Socket endpoints, each giving a fixed event type string; the version field does not change
 * type().
 */
package com.solvidor.clientcore.core.middlewares.ws

sealed class WSEndPoints {
    abstract fun type(): String
    data class UpdateToken(val version: String = ""): WSEndPoints() {
        override fun type(): String = "session:update-token"
    }
    data class Logout(val version: String = ""): WSEndPoints() {
        override fun type(): String = "session:logout"
    }
}

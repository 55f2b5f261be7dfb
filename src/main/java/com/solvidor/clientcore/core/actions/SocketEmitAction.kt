package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.redux.Actionable

/**
 *  A type can be socket emitted if it implements this interface
 *
 * The implementing class should provide the instance members to encode the data to send out on the
 * websocket
 */
interface SocketEmitAction : Actionable {
    /**
     `eventName` is an instance method that returns the name of the event to emit.
     - Returns: A `String` representing the name of the event to emit.
     */
    fun eventName(): String
    {
        // Default name is empty; implementers must override it to emit a meaningful event.
        return ""
    }
    /**
     * `encode` function will encode its members into a dictionary that will be used as the 'data' payload for
     * the emission.
     *
     * - Returns: A dictionary of type [String: String] that will be used as the payload data for the emission.
     */
    fun encode(): Map<String, String> {
        // Default payload is empty, so an emission without overridden encode sends no data.
        return mapOf()
    }
}

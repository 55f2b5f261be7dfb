package com.solvidor.clientcore.core.api

interface EventAPI {
    /**
     * Registers a listener for the events that reach the client.
     */
    fun onEvent(listener: EventListener)
}

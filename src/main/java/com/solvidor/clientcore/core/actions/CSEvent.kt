package com.solvidor.clientcore.core.actions

/**
 * Marker for the body of an event sent by the conversation service.
 */
interface CSEvent

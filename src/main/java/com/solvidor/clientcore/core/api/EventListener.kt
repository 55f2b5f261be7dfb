package com.solvidor.clientcore.core.api

/**
 * The EventListener interface is an aggregation of multiple event listener interfaces.
 * It combines the functionality of the following interfaces:
 * - [SessionEventListener]: Handles session-related events.
 * - [RTCEventListener]: Manages events related to Real-Time Communication (RTC).
 * - [AudioEventListener]: Handles audio-related events such as mute and DTMF.
 * - [ConversationEventListener]: Manages conversation events.
 *
 * Implementers of this interface can handle various communication events
 * by combining the logic from all the specific listeners.
 */
interface EventListener:
    SessionEventListener,
    RTCEventListener,
    AudioEventListener,
    ConversationEventListener {
}

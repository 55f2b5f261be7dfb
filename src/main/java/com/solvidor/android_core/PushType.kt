/*
 * Enumerates the push kinds; the constants carry no data or behaviour.
 */
package com.solvidor.android_core

enum class PushType {
    INCOMING_CALL,
    CONVERSATION_INVITE,
    NEW_MESSAGE,
    CUSTOM,
    UNKNOWN
}

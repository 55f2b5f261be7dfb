package com.solvidor.android_core

/**
 * Types of push notifications. Users can parse the result from Firebase to see what type it is
 */
public interface VGPushStaticAPI {
    /**
     * Retrieves the type of a Push notification
     *
     * @param dataString
     * @return [PushType]
     */
    public fun getPushNotificationType(dataString: String?): PushType {
        // A null string or one without "nexmo" is never a Solvidor push and is UNKNOWN.
        if (dataString == null || !dataString.contains("nexmo")) return PushType.UNKNOWN
        // An invite that carries "sdp" is an incoming call; without it, a conversation invite. The
        // checks run in order, so a match here wins over the later ones.
        if (dataString.contains("\"event_type\":\"member:invited\"")) {
            return if (dataString.contains("sdp")) {
                PushType.INCOMING_CALL
            } else {
                PushType.CONVERSATION_INVITE
            }
        }
        if (dataString.contains("\"event_type\":\"message\"")) return PushType.NEW_MESSAGE
        if (dataString.contains("\"event_type\":\"custom:\"")) return PushType.CUSTOM
        return PushType.UNKNOWN
    }
}

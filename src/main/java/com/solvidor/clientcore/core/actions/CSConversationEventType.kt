/*
 * Maps each conversation event kind to the type string used in JSON payloads.
 */
package com.solvidor.clientcore.core.actions

internal enum class CSConversationEventType(val jsonType: String) {
    MEMBER_INVITED("member:invited"),
    MEMBER_JOINED("member:joined"),
    MEMBER_LEFT("member:left"),
    MESSAGE("message"),
    EPHEMERAL("ephemeral"),
    /**
     * This is only a prefix: any type beginning with "custom:", such as "custom:alert", counts as
     * custom.
     */
    CUSTOM("custom:"),
    EVENT_DELETE("event:delete"),
    MESSAGE_DELIVERED("message:delivered"),
    MESSAGE_REJECTED("message:rejected"),
    MESSAGE_UNDELIVERABLE("message:undeliverable"),
    MESSAGE_SUBMITTED("message:submitted"),
    MESSAGE_SEEN("message:seen")
}

/*
 * The lifecycle states a conversation can report: active, inactive or deleted.
 */
package com.solvidor.clientcore.core.api.models

enum class ConversationState {
    ACTIVE, INACTIVE, DELETED
}

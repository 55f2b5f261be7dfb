/*
 * MediaEvent data class holding only an id, compared by value.
 */
package com.solvidor.clientcore.core.actions

internal data class CallReconnectionRetry(override val id: String) : MediaEvent

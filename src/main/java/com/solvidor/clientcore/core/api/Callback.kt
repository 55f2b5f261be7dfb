package com.solvidor.clientcore.core.api

/**
 * Completion of an asynchronous call: an error, or the result.
 */
typealias Callback<T> = (Exception?, T?) -> Unit

typealias completionResult<T> = (Exception?, T?) -> Unit

/**
 * Completion of sendCustomEvent and sendEphemeralEvent: an error, or the event timestamp.
 */
typealias SendCustomEventCallback = (Exception?, String?) -> Unit

typealias SendEphemeralEventCallback = (Exception?, String?) -> Unit

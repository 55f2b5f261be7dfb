/*
 * Abstracts on which thread fn is applied to every listener.
 */
package com.solvidor.android_core

interface CallbackHandler {
    fun <T> execute(listeners: List<T>, fn: (listener: T) -> Unit)
}

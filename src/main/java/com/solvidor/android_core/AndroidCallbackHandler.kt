/*
 * Runs fn for each listener, in list order, inside one task posted to the Android main thread.
 */
package com.solvidor.android_core

import android.os.Handler
import android.os.Looper

@InternalSolvidorAPI
class AndroidCallbackHandler : CallbackHandler {

    override fun <T> execute(listeners: List<T>, fn: (listener: T) -> Unit) {
        Handler(Looper.getMainLooper()).post {
            for (listener in listeners) {
                fn(listener)
            }
        }
    }
}

@file:JvmName("CallbackHandlerKt")

package com.solvidor.android_core

@InternalSolvidorAPI
fun <T> addListener(listeners: MutableList<T>, l: T): () -> Unit {
    listeners.add(l)

    return {
        listeners.remove(l)
    }
}

/*
 * Appends a listener and returns a function that removes it again.
 */
@file:JvmName("CallbackHandlerKt")

package com.solvidor.android_core

@InternalSolvidorAPI
fun <T> MutableList<T>.addListener(l: T): () -> Unit {
    add(l)

    return {
        remove(l)
    }
}

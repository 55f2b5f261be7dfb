package com.solvidor.android_core

import com.solvidor.clientcore.core.api.SessionErrorReason

/**
 * Each setter returns a function that removes only the listener it added, so several listeners can
 * be added and removed one by one.
 */
public interface VGSessionListenerAPI {

    /**
     * Insert a function that will be executed when the client is reconnecting
     * @return a function unique to this listener that can be called to remove the listener
     */
    public fun setReconnectingListener(fn: () -> Unit): () -> Unit

    /**
     * Insert a function that will be executed when the client is reconnected
     * @return a function unique to this listener that can be called to remove the listener
     */
    public fun setReconnectionListener(fn: () -> Unit): () -> Unit

    /**
     * Insert a function that can receive a [SessionErrorReason] when an error occurs in the session
     *
     * @param fn a function that will be called on a session error
     * @return a function unique to this listener that can be called to remove the listener
     */
    public fun setSessionErrorListener(fn: (SessionErrorReason) -> Unit): () -> Unit

}

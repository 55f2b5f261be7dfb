/*
 * Receives session events from the core SessionListener and fans each one out to every callback
 * the app registered for that event kind, handing the list and the per-listener call to the user
 * callback handler. Each of the three event kinds pairs its own listener list with a register
 * method that returns an unregister function.
 */
package com.solvidor.android_core

import com.solvidor.clientcore.core.api.SessionErrorReason
import com.solvidor.clientcore.core.api.SessionListener
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

@InternalSolvidorAPI
class VGSessionListenerAPIImpl(
    private val userCallbackHandler: CallbackHandler,
    private val executor: ExecutorService
) : SessionListener, VGSessionListenerAPI {

    private val scope = CoroutineScope(Dispatchers.Main)

    /**
     * A CopyOnWriteArrayList is iterated over a snapshot, so adding or removing a listener during
     * dispatch does not throw.
     */
    private var onReconnectingListeners = CopyOnWriteArrayList<()->Unit>()

    override fun onReconnecting() {
        userCallbackHandler.execute(onReconnectingListeners) { it() }
    }

    override fun setReconnectingListener(fn: () -> Unit): ()->Unit {
        return addListener(onReconnectingListeners, fn)
    }

    private var onReconnectionListeners = CopyOnWriteArrayList<()->Unit>()

    override fun onReconnection() {
        userCallbackHandler.execute(onReconnectionListeners) { it() }
    }

    override fun setReconnectionListener(fn: () -> Unit): ()->Unit {
        return addListener(onReconnectionListeners, fn)
    }

    private var onSessionErrorListeners = CopyOnWriteArrayList<(SessionErrorReason)->Unit>()

    override fun onSessionError(reason: SessionErrorReason) {
        userCallbackHandler.execute(onSessionErrorListeners) { it(reason) }
    }

    override fun setSessionErrorListener(fn: (SessionErrorReason) -> Unit): ()->Unit {
        return addListener(onSessionErrorListeners, fn)
    }

    // Returns a function that unregisters the listener again
    private fun <T>addListener(listeners : MutableList<T>, l: T) : () -> Unit {
        listeners.add(l)
        // remove drops only the first equal entry, so if the same lambda is registered twice, each
        // returned function removes one copy.
        return { listeners.remove(l) }
    }
}

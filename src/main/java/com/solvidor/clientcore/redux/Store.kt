/*
 * Holds reducers keyed by their own class and passes each dispatched action through a middleware
 * wrapper to them. Dispatch runs every reducer on the action, then calls the subscribers of each
 * reducer whose processAction returned true. setReducers must run before subscribe or getState,
 * which look reducers up by class.
 */
package com.solvidor.clientcore.redux

import kotlin.reflect.KClass
import kotlin.reflect.cast

class Store {
    private var reducers: Map<KClass<*>, Reducer<*>> = mutableMapOf()

    /**
     * The default ignores the next step it is given and returns the action as is, so until
     * setMiddleware is called, dispatch reaches no reducer.
     */
    private var middleware =
        { _: (Action<*>) -> Action<*> ->
            { action: Action<*> ->
                action
            }
        }

    fun setMiddleware(fn: (Store) -> ((Action<*>) -> Action<*>) -> ((Action<*>) -> Action<*>)) {
        // fn gets this store and returns a wrapper; dispatch applies it to its own next step on
        // each call.
        middleware = fn(this)
    }

    internal fun setReducers(reducers: List<Reducer<out Any>>) {
        // One entry per reducer class; if two reducers share a class, the later one in the list
        // wins.
        this.reducers = reducers.associateBy {
            it::class
        }
    }

    fun <A, B : Reducer<A>> subscribe(key: KClass<B>, listener: () -> StoredSubscription): () -> Unit {
        // KClass.cast throws ClassCastException when no reducer of this class was registered.
        val reducer = key.cast(reducers[key])

        val subscription = listener()
        reducer.subscribers += subscription

        return {
            reducer.subscribers -= subscription
            Unit
        }
    }

    fun dispatch(action: Action<*>) {
        val next: (action: Action<*>) -> Action<*> = { action ->
            val subscribers: MutableList<StoredSubscription> = mutableListOf()
            reducers.values.forEach { r ->
                if (r.processAction(action)) {
                    // A subscription attached to several reducers that handled the action is collected
                    // once per reducer and called once for each.
                    subscribers.addAll(r.subscribers)
                }
                Unit
            }

            subscribers.forEach { sub -> sub.callback() }

            action
        }

        // The middleware decides whether next runs and with which action; next returns the action
        // it was given.
        middleware(next)(action)
    }

    fun <A, B : Reducer<A>> getState(key: KClass<B>): A {
        val reducer = key.cast(reducers[key])

        return reducer.state
    }
}

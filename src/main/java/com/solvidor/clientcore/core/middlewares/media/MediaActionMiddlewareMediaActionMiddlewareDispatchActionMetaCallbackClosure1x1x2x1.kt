package com.solvidor.clientcore.core.middlewares.media

import com.solvidor.clientcore.core.middlewares.CallbackAction
import com.solvidor.clientcore.redux.Action
import com.solvidor.clientcore.redux.Store

/**
 * Dispatches a [CallbackAction] to the store if a callback is present in the meta.
 *
 * @param action The current action containing meta info.
 * @param store The [Store] to dispatch to.
 */
internal class MediaActionMiddlewareMediaActionMiddlewareDispatchActionMetaCallbackClosure1x1x2x1(
    private val action: Action<*>,
    private val store: Store,
) : (Any?) -> Unit {
    /**
     * Dispatches the [CallbackAction] to the store if a callback exists.
     *
     * @param result The result of an operation to pass to the callback.
     */
    override fun invoke(result: Any?) {
        action.meta.callback?.let {
            store.dispatch(
                action = Action(
                    body = CallbackAction(
                        fn = it,
                        value = result
                    )
                )
            )
        }
    }
}

/*
 * Middleware that sends actions whose body is a SocketEmitAction over the socket client, under the
 * body's event name, and turns failures into ErrorReport actions dispatched to the store. Failures
 * include exceptions thrown while emitting, and errors or missing responses passed to the
 * callback. Every action then goes on to next.
 */
package com.solvidor.clientcore.core.middlewares.ws

import com.solvidor.clientcore.core.actions.ErrorReport
import com.solvidor.clientcore.core.actions.SocketEmitAction
import com.solvidor.clientcore.core.logging.TopicLoggerAdapter
import com.solvidor.clientcore.core.logging.v
import com.solvidor.clientcore.redux.Action
import com.solvidor.clientcore.redux.Store

internal fun SocketEmitMiddleware(
    store: Store,
    ws: SocketClient,
    logger: TopicLoggerAdapter
): (next: (Action<*>) -> Action<*>) -> (action: Action<*>) -> Action<*> = { next ->
    { action ->
        logger.v(action) { "" }
        if (action.body is SocketEmitAction) {
            fun logException(e : Exception?) {
                logger.e { "Request Error" }
                store.dispatch(
                    action = Action(body = ErrorReport(e!!, action))
                )
            }

            // An error is reported as is, and a null response with no error is reported as an
            // INVALID RESPONSE exception. A non-null response with no error dispatches nothing.
            val wsCallback: (Exception?, String?) -> Unit = { error: Exception?, response: String? ->
                logger.d{
                    "RESPONSE\n ${
                        response
                    }"
                }
                when {
                    error != null -> logException(error)
                    response == null -> {
                        logger.e { "Response Error" }
                        store.dispatch(
                            action = Action(
                                body = ErrorReport(
                                    error = Exception("INVALID RESPONSE"), action
                                )
                            )
                        )
                    }
                }
            }
            try {
                // The action's meta uuid is sent as tid next to the encoded body.
                val message = mapOf(
                    "tid" to action.meta.uuid,
                    "body" to action.body.encode()
                )
                ws.emit(action.body.eventName(),
                    message,
                    wsCallback)
            } catch (e: Exception) {
                logger.e { "Error in emitting over websocket" }
                store.dispatch(
                    action = Action(
                        body = ErrorReport(e, action)
                    )
                )
            }

        }
        // This runs whether or not the emit threw, and its result is returned.
        next.invoke(action)
    }
}

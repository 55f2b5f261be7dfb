/*
 * Assembles a core client from a logger, an OkHttp-based HTTP client and a socket.io socket
 * client, which both deliver their callbacks on the given executor.
 */
@file:JvmName("CoreKt")

package com.solvidor.android_core

import com.solvidor.clientcore.core.CoreClient
import com.solvidor.clientcore.core.CoreClientWithMedia
import com.solvidor.clientcore.core.logging.LoggerAdapter
import com.solvidor.clientcore.core.middlewares.media.MediaClient
import java.util.concurrent.ExecutorService

@InternalSolvidorAPI
fun initialiseCore(
    loggerAdapter: LoggerAdapter,
    mediaClient: MediaClient,
    executor: ExecutorService,
    sdkName: String
): CoreClientWithMedia {
    // Passing mediaClient to build yields the media-capable client; the overload below omits it
    // and returns a plain CoreClient.
    return CoreClient.Builder()
        .logger(loggerAdapter)
        .http(BasicHTTPClient(executor, sdkName))
        .socket(SocketClient(executor))
        .build(mediaClient)
}

@InternalSolvidorAPI
fun initialiseCore(
    loggerAdapter: LoggerAdapter,
    executor: ExecutorService,
    sdkName: String
): CoreClient {
    return CoreClient.Builder()
        .logger(loggerAdapter)
        .http(BasicHTTPClient(executor, sdkName))
        .socket(SocketClient(executor))
        .build()
}

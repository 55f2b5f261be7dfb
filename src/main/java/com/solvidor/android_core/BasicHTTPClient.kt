/*
 * Performs HTTP requests through OkHttp and hands each outcome to the executor given at
 * construction. request builds an OkHttp request from the verb, URL, headers and a JSON body,
 * enqueues it asynchronously, and calls the callback with either an error or a response, never
 * both. clear drops the pooled connections held by this instance's client.
 */
package com.solvidor.android_core

import com.solvidor.clientcore.core.middlewares.http.HTTPClient
import com.solvidor.clientcore.core.middlewares.http.HTTPClientError
import com.solvidor.clientcore.core.middlewares.http.HTTPClientResponse
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import java.io.IOException
import java.util.concurrent.ExecutorService
import java.util.concurrent.TimeUnit

@InternalSolvidorAPI
class BasicHTTPClient(private val executor: ExecutorService, sdkName: String) : HTTPClient {

    /**
     * One client per instance, so all its requests share one connection pool; the network
     * interceptor sets the user agent from sdkName, and reads time out after 10 seconds.
     */
    private val client: OkHttpClient = OkHttpClient.Builder()
        .addNetworkInterceptor(UserAgentInterceptor(sdkName))
        .readTimeout(10, TimeUnit.SECONDS)
        .build()

    override fun clear() {
        client.connectionPool.evictAll()
    }

    override fun request(
        verb: HTTPClient.HTTPMethod,
        url: String,
        headers: Map<String, String>,
        body: String?,
        callback: (error: HTTPClientError?, response: HTTPClientResponse?) -> Unit
    ) {
        val request = Request.Builder().url(url)
        for ((key, value) in headers) {
            request.header(key, value)
        }

        when (verb) {
            HTTPClient.HTTPMethod.POST -> if (body != null) request.post(body.toRequestBody(JSON))
            HTTPClient.HTTPMethod.PUT -> if (body != null) request.put(body.toRequestBody(JSON))
            HTTPClient.HTTPMethod.PATCH -> if (body != null) request.patch(body.toRequestBody(JSON))
            HTTPClient.HTTPMethod.GET -> request.get()
            HTTPClient.HTTPMethod.DELETE -> request.delete()
        }

        // OkHttp calls back on its own dispatcher threads; both branches hand off to executor so
        // the caller's callback runs there.
        client.newCall(request.build()).enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response) {
                executor.execute {
                    // The body is read in full on the executor thread and is null when OkHttp has
                    // no body; any status code, including 4xx and 5xx, counts as a response, not
                    // an error.
                    callback(
                        null,
                        HTTPClientResponse(
                            statusCode = response.code,
                            body = response.body?.string()
                        )
                    )
                }
            }

            override fun onFailure(call: Call, e: IOException) {
                executor.execute {
                    callback(
                        HTTPClientError(
                            message = e.message ?: "",
                            cause = e
                        ),
                        null
                    )
                }
            }
        })
    }

    companion object {
        val JSON = "application/json; charset=utf-8".toMediaType()
    }
}

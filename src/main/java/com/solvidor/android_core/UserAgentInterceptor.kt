/*
 * An OkHttp interceptor that gives every outgoing request the same User-Agent value. That value is
 * built once per instance from the SDK name, the SDK version, the Android API level and the device
 * maker and model.
 */
package com.solvidor.android_core

import android.os.Build
import com.solvidor.clientcore.core.SdkInfo
import okhttp3.Interceptor
import okhttp3.Response

@InternalSolvidorAPI
class UserAgentInterceptor(sdkName: String) : Interceptor {
    private val userAgent = "$sdkName:${SdkInfo.version} " +
            "(Android/${Build.VERSION.SDK_INT}, ${Build.MANUFACTURER}/${Build.MODEL})"

    override fun intercept(chain: Interceptor.Chain): Response {
        // header() replaces any User-Agent already on the request instead of adding a second one.
        val request = chain.request().newBuilder()
            .header("User-Agent", userAgent)
            .build()
        return chain.proceed(request)
    }
}

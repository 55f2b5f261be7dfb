/*
 * A single fixed endpoint path for RTC stats logging.
 */
package com.solvidor.clientcore.core.middlewares.http

sealed class RtcStatsEndpoints: HttpEndpoints {
    object RTCStats: RtcStatsEndpoints() {
        override fun url() = "/prod/logging/nexmo_client_js_stats"
    }
}

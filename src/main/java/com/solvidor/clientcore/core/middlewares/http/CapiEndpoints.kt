/*
 * Endpoint paths for metrics; Metrics() yields "/v2/rtc/metrics" by default.
 */
package com.solvidor.clientcore.core.middlewares.http

sealed class CapiEndpoints : HttpEndpoints {
    data class Metrics(val version: String = "v2") : CapiEndpoints() {
        override fun url() = "/$version/rtc/metrics"
    }
}

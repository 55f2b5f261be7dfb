package com.solvidor.clientcore.core.api

/**
 * Contains default configuration values for the client.
 *
 * These values are used if no other configuration is provided.
 */
object DefaultConfig {
    /**
     * These values apply when the caller supplies none; for example, logging defaults to Error, so
     * Verbose through Warn messages are dropped.
     */
    val REGION = ClientConfigRegion.US
    val LOGGING_LEVEL = LoggingLevel.Error
    const val WEBSOCKET_PATH = "/v2/rtc"
    const val RTC_STATS_TELEMETRY = true
    const val AUTO_RECONNECT_MEDIA = true
    const val ENABLE_NOISE_SUPPRESSION = false
    const val ENABLE_WS_INVITES = false
}

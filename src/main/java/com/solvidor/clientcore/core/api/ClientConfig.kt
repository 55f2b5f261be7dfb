package com.solvidor.clientcore.core.api

/**
 * Class for configuring client.
 *
 * @property apiUrl URL for api
 * @property websocketUrl URL for websockets connection
 * @property osFamily Sets the operating system family
 * @property osRevision Sets the operating system revision
 * @property sdkName Sets the sdk name
 */
data class ClientConfig(
    val apiUrl: String,
    val websocketUrl: String,
    val websocketPath: String,
    val enableWebsocketInvites: Boolean,
    val osFamily: String,
    val osRevision: String,
    val sdkName: String,
    val rtcStatsTelemetry: Boolean,
    val statsInterval: Number,
    val shouldRegisterStats: Boolean,
    val autoReconnectMedia: Boolean,
    val enableNoiseSuppression: Boolean
) {
    companion object {

        /**
         * Return requested configuration
         *
         * @param region region of API
         * @param enableWebSocketInvites Whether to accept incoming websocket invites. Defaults to `false`.
         * @param rtcStatsTelemetry Whether to send rtc stats
         * @param autoReconnectMedia Defaults to `true`
         * @param enableNoiseSuppression Defaults to `false`
         * @return [ClientConfig]
         */
        fun config(
            region: ClientConfigRegion,
            osFamily: String,
            osRevision: String,
            sdkName: String,
            enableWebSocketInvites: Boolean = false,
            rtcStatsTelemetry: Boolean = true,
            autoReconnectMedia: Boolean = true,
            enableNoiseSuppression: Boolean = false
        ) = ClientConfig(
            region.apiUrl,
            region.websocketUrl,
            DefaultConfig.WEBSOCKET_PATH,
            enableWebSocketInvites,
            osFamily,
            osRevision,
            sdkName,
            rtcStatsTelemetry,
            5000,
            true,
            autoReconnectMedia,
            enableNoiseSuppression
        )
    }
}

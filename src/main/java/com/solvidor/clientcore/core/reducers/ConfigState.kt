/*
 * Holds connection, platform and media settings that a SetConfig action overwrites in place.
 */
package com.solvidor.clientcore.core.reducers

data class ConfigState(
    var wsHost: String? = null,
    var wsPath: String? = null,
    var httpHost: String? = null,
    var rtcStatsHost: String? = "https://stats.example",
    var enableWsInvites: Boolean = true,
    var osFamily: String? = null,
    var osRevision: String? = null,
    var sdkName: String? = null,
    var rtcStatsTelemetry: Boolean = true,
    var autoReconnectMedia: Boolean = true,
    var enableNoiseSuppression: Boolean = false,
) {
    /**
     * Mutates this instance and returns it rather than building a new one. Every field is copied
     * from the action except rtcStatsHost, which keeps whatever value it already had.
     */
    fun update(action: SetConfig): ConfigState {
        httpHost = action.httpHost
        wsHost = action.wsHost
        wsPath = action.wsPath
        enableWsInvites = action.enableWsInvites
        osFamily = action.osFamily
        osRevision = action.osRevision
        sdkName = action.sdkName
        rtcStatsTelemetry = action.rtcStatsTelemetry
        autoReconnectMedia = action.autoReconnectMedia
        enableNoiseSuppression = action.enableNoiseSuppression
        return this
    }
}

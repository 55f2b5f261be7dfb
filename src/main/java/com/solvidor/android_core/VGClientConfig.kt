/*
 * Holds a mutable client configuration whose public fields start from the core library's defaults
 * for the chosen region. Callers may overwrite these fields before passing the object to
 * setConfig.
 */
package com.solvidor.android_core

import com.solvidor.clientcore.core.api.ClientConfig
import com.solvidor.clientcore.core.api.ClientConfigRegion
import com.solvidor.clientcore.core.api.DefaultConfig

open class VGClientConfig(region: ClientConfigRegion = DefaultConfig.REGION) {
    /**
     * Kept internal so that VGConfigImpl can read osFamily, which has no public copy here.
     */
    internal val coreConfig = ClientConfig.config(region, "android", "Generic Android API Level", "")
    /**
     * Changing these copies never alters coreConfig; setConfig reads these fields, not coreConfig.
     */
    var apiUrl: String = coreConfig.apiUrl
    var websocketUrl: String = coreConfig.websocketUrl
    var websocketPath: String = coreConfig.websocketPath
    var enableWebsocketInvites: Boolean = coreConfig.enableWebsocketInvites
    var rtcStatsTelemetry: Boolean = coreConfig.rtcStatsTelemetry
    var autoReconnectMedia: Boolean = coreConfig.autoReconnectMedia
    var enableNoiseSuppression: Boolean = coreConfig.enableNoiseSuppression
}

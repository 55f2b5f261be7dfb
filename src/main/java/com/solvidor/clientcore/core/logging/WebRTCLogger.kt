/*
 * Names a BaseSolvidorLogger, limits it to the WebRTC topics, and defaults its level to Verbose.
 */
package com.solvidor.clientcore.core.logging

import com.solvidor.clientcore.core.api.LoggingLevel

/** Logger for the WebRTC topics. */
class WebRTCLogger(minLogLevel: LoggingLevel = LoggingLevel.Verbose)
    : BaseSolvidorLogger(name = "SolvidorWebRTCLogger", minLogLevel) {
    
    override val topics: List<Topic> = Topic.WEBRTC
}

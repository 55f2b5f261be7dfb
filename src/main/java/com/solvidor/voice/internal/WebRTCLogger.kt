/*
 * Receives native WebRTC log messages and forwards each one, prefixed with its tag, to the core's
 * WebRtc media topic at verbose level. The severity is ignored, so every message is logged as
 * verbose.
 */
package com.solvidor.voice.internal

import com.solvidor.clientcore.core.logging.LoggerAdapter
import com.solvidor.clientcore.core.logging.Topic
import com.solvidor.clientcore.core.logging.TopicLoggerAdapter
import com.solvidor.webrtc.Loggable
import com.solvidor.webrtc.Logging

class WebRTCLogger(
    loggerAdapter: LoggerAdapter,
) : Loggable {
    private val logger: TopicLoggerAdapter = loggerAdapter.withTopic(Topic.Media.WebRtc)

    override fun onLogMessage(
        message: String,
        severity: Logging.Severity,
        tag: String,
    ) = logger.v { "$tag: $message" }
}

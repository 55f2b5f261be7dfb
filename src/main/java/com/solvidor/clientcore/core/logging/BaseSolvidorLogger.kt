/*
 * Writes log messages through Kermit. Each instance gets its own config, which reuses the global
 * log writers but drops anything below its minimum level. Each tag combines the logger name, a
 * short per-instance id, the SDK version and the topic's name and tag.
 */
package com.solvidor.clientcore.core.logging

import co.touchlab.kermit.Logger
import co.touchlab.kermit.LoggerConfig
import com.solvidor.clientcore.core.SdkInfo
import com.solvidor.clientcore.core.api.LoggingLevel
import com.solvidor.clientcore.core.generateUUID

abstract class BaseSolvidorLogger(
    final override val name: String,
    final override val minLogLevel: LoggingLevel
) : SolvidorLogger {

    private val config = object : LoggerConfig {
        override val logWriterList = Logger.config.logWriterList
        override val minSeverity = minLogLevel.toSev()
    }

    private val version = SdkInfo.version

    /**
     * Keeps characters 1 through 5 of a generated id, so loggers that share a name still get
     * distinct tags.
     */
    private val uuid = generateUUID().slice(1..5)

    private val rootTag = "$name::solvidor.core.$uuid.$version"

    private val kermitLogger = Logger(config)

    final override fun onLog(
        logLevel: LoggingLevel, topic: Topic, message: String, throwable: Throwable?
    ) {
        kermitLogger.log(
            severity = logLevel.toSev(),
            tag = "$rootTag.${topic.name}.${topic.tag}",
            throwable = throwable,
            message = message
        )
    }
}

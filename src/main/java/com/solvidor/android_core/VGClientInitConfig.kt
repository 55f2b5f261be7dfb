/*
 * Adds the logging options used at start-up to the base configuration: the level, extra loggers
 * and whether the built-in logger is off. The region is passed on to the base class for its
 * defaults.
 */
package com.solvidor.android_core

import com.solvidor.clientcore.core.api.ClientConfigRegion
import com.solvidor.clientcore.core.api.DefaultConfig
import com.solvidor.clientcore.core.api.LoggingLevel
import com.solvidor.clientcore.core.logging.SolvidorLogger

class VGClientInitConfig @JvmOverloads constructor(
    var loggingLevel: LoggingLevel = DefaultConfig.LOGGING_LEVEL,
    var customLoggers: List<SolvidorLogger> = listOf(),
    var disableInternalLogger: Boolean = false,
    region: ClientConfigRegion = DefaultConfig.REGION
) : VGClientConfig(region)

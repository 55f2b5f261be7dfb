/*
 * Defines the built-in console logger, subscribed to every topic Topic.DEFAULT flattens to.
 */
package com.solvidor.clientcore.core.logging

import co.touchlab.kermit.Severity
import com.solvidor.clientcore.core.api.DefaultConfig
import com.solvidor.clientcore.core.api.LoggingLevel

internal class ConsoleLogger(
    minLogLevel: LoggingLevel = DefaultConfig.LOGGING_LEVEL
) : BaseSolvidorLogger(
    name = "SolvidorConsoleLogger",
    minLogLevel = minLogLevel
) {
    override val topics = Topic.DEFAULT.flatten()
}

/**
 * Severity.valueOf throws when sev names no Kermit Severity constant.
 */
internal fun LoggingLevel.toSev(): Severity = Severity.valueOf(sev)

package com.solvidor.clientcore.core.api

/**
 * Enum representing the different logging levels for the application.
 *
 * Each logging level corresponds to a specific severity, allowing for control over
 * the verbosity of logs produced by the application.
 *
 * @property sev A string representation of the severity level.
 */
enum class LoggingLevel(val sev: String) {
    /**
     * Verbose logging level, used for detailed diagnostic messages.
     * This level is typically used during development to trace application behavior.
     */
    Verbose(sev = "Verbose"),

    /**
     * Debug logging level, used for debugging purposes.
     * This level provides information that is useful for developers to diagnose issues.
     */
    Debug(sev = "Debug"),

    /**
     * Informational logging level, used for general operational messages.
     * This level indicates normal operation and does not require immediate attention.
     */
    Info(sev = "Info"),

    /**
     * Warning logging level, used to indicate potential issues that may require attention.
     * This level signals that something unexpected happened, but the application can continue.
     */
    Warn(sev = "Warn"),

    /**
     * Error logging level, used to indicate serious issues that prevent certain operations from functioning.
     * This level signifies that a failure has occurred and may require immediate action.
     */
    Error(sev = "Error"),

    /**
     * Assertion logging level, used to indicate a condition that should never occur.
     * This level is typically used for critical errors that indicate bugs in the code.
     */
    Assert(sev = "Assert")
}

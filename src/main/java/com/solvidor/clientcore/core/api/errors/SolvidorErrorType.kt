package com.solvidor.clientcore.core.api.errors

/**
 * Describes a client error type
 */
enum class SolvidorErrorType {
    /**
     * The error converted from a CSError.
     */
    CS_ERROR,

    /**
     * The error converted from a SessionError.
     */
    SESSION_ERROR,

    /**
     * The error that occurred on the SDK
     */
    INTERNAL_ERROR,

    /**
     * The error that occurred on the network.
     */
    NETWORK_ERROR,

    /**
     * Unknown error
     */
    UNKNOWN_ERROR,
}

/*
 * Holds the client's socket and HTTP hosts, platform and SDK identity, and media feature flags as
 * one Actionable value.
 */
package com.solvidor.clientcore.core.reducers

import com.solvidor.clientcore.redux.Actionable

/**
 * Every field is required, with no defaults.
 */
data class SetConfig(
    val wsHost: String,
    val wsPath: String,
    val httpHost: String,
    val enableWsInvites: Boolean,
    val osFamily: String,
    val osRevision: String,
    val sdkName: String,
    val rtcStatsTelemetry: Boolean,
    val autoReconnectMedia: Boolean,
    val enableNoiseSuppression: Boolean,
): Actionable

/*
 * Serializable API response with no fields, so no reply data is kept.
 */
package com.solvidor.clientcore.core.actions

import kotlinx.serialization.Serializable

@Serializable
internal class MetricsWsReconnectionTime : ApiResponse

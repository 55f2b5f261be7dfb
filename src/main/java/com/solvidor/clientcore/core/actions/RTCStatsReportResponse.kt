/*
 * Serializable ApiResponse with no properties, so it carries no response data.
 */
package com.solvidor.clientcore.core.actions

import kotlinx.serialization.Serializable

@Serializable
internal class RTCStatsReportResponse : ApiResponse

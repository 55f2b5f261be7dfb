/*
 * Lists the three session error reasons, marked with CustomExportEnum.
 */
package com.solvidor.clientcore.core.api

import com.solvidor.clientcore.utils.CustomExportEnum

@CustomExportEnum
enum class SessionErrorReason {
    TokenExpired,
    TransportClosed,
    PingTimeout;
}

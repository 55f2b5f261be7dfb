/*
 * Disconnect reasons for calls; networkChange is the only value.
 */
package com.solvidor.clientcore.core.api

import com.solvidor.clientcore.utils.CustomExportEnum

@CustomExportEnum
enum class CallDisconnectReason {
    networkChange,
}

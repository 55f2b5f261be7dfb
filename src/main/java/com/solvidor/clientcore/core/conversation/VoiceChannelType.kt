/*
 * Enumerates the kinds of voice channel an endpoint can report, such as sip.
 */
package com.solvidor.clientcore.core.conversation

import com.solvidor.clientcore.utils.CustomExportEnum

@CustomExportEnum
enum class VoiceChannelType {
    app,
    phone,
    sip,
    websocket
}

/*
 * Names the channel kinds; kotlinx.serialization reads and writes each one as the lowercase string
 * in its SerialName, so PSTN is serialized as "pstn".
 */
package com.solvidor.clientcore.core.api.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class ChannelType {
    @SerialName("app") APP,
    @SerialName("phone") PHONE,
    @SerialName("pstn") PSTN,
    @SerialName("sip") SIP,
    @SerialName("vbc") VBC,
    @SerialName("websocket") WEBSOCKET,
    @SerialName("sms") SMS,
    @SerialName("mms") MMS,
    @SerialName("whatsapp") WHATSAPP,
    @SerialName("viber") VIBER,
    @SerialName("messenger") MESSENGER
}

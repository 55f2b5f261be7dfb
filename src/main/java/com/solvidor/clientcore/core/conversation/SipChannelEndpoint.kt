/*
 * Serializable SIP endpoint: a URI with optional username and password.
 */
package com.solvidor.clientcore.core.conversation

import kotlinx.serialization.Serializable

@Serializable
data class SipChannelEndpoint(
    val uri: String,
    val username: String? = null,
    val password: String? = null
) : ChannelEndpoint() {

    /**
     * Constant for this subclass, not a constructor argument.
     */
    override val type: VoiceChannelType = VoiceChannelType.sip
}

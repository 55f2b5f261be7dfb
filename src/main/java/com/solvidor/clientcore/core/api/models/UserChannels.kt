/*
 * Serializable set of optional channel lists, one per kind, with a check for whether none is
 * present.
 */
package com.solvidor.clientcore.core.api.models

import kotlinx.serialization.Serializable

@Serializable
data class UserChannels(
    val app: List<Channel>? = null,
    val phone: List<Channel>? = null,
    val pstn: List<Channel>? = null,
    val sip: List<Channel>? = null,
    val vbc: List<Channel>? = null,
    val websocket: List<Channel>? = null,
    val sms: List<Channel>? = null,
    val mms: List<Channel>? = null,
    val whatsapp: List<Channel>? = null,
    val viber: List<Channel>? = null,
    val messenger: List<Channel>? = null
) {
    /**
     * True only when every list is null, since an empty list still differs from null under
     * data-class equality.
     */
    internal fun isEmpty(): Boolean = this == UserChannels()
}

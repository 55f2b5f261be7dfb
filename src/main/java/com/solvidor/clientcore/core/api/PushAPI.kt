package com.solvidor.clientcore.core.api

import com.solvidor.clientcore.core.api.errors.SolvidorError
import com.solvidor.clientcore.core.api.models.ConversationEvent

interface PushAPI {

    /**
     * deviceId and isSandbox may be null; the callback receives a String result.
     */
    fun registerDevicePushToken(deviceId: String, deviceType: String, pushToken: String?, bundleId: String?, isSandbox: Boolean?, voipToken: String?, callback: Callback<String>)

    /**
     * Unlike registration, the device ID is required here; the callback gets null on success.
     */
    fun unregisterDevicePushToken(deviceId: String, callback: (Exception?) -> Unit)

    /**
     * Parses a push notification into a `PushInvite` object.
     *
     * @param data The data of the push notification.
     * @return The `PushInvite` object representing the parsed push notification.
     */
    @Throws(SolvidorError::class)
    fun parsePushCallInvite(data: String): PushInvite

    /**
     * Returns null when the data yields no conversation event, rather than throwing.
     */
    fun parsePushConversationEvent(data: String): ConversationEvent?

    /**
     * Processes a parsed push call invite.
     *
     * @param invite The push invite to process.
     */
    fun processPushCallInvite(invite: PushInvite)


    /**
     * The sessionCheck callback receives a Boolean about the session during processing.
     */
    fun processPushCallInvite(invite: PushInvite, sessionCheck: ((Boolean) -> Unit)?)



}

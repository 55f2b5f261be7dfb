/*
 * Wraps a PushAPI and forwards each call after writing an info line under Topic.Api.Push.
 * Callbacks for token registration, unregistration and the session check are passed on through
 * callbackLogger2 or callbackLogger1 instead of as given. The parse methods return the wrapped
 * API's result directly, and nothing here catches what they throw.
 */
package com.solvidor.clientcore.core.logging

import com.solvidor.clientcore.core.api.PushAPI
import com.solvidor.clientcore.core.api.PushInvite
import com.solvidor.clientcore.core.api.errors.SolvidorError
import com.solvidor.clientcore.core.api.models.ConversationEvent

internal class PushAPILogger(private val api: PushAPI, logger: LoggerAdapter): PushAPI {

    private val logger = logger.withTopic(Topic.Api.Push)

    override fun registerDevicePushToken(
        deviceId: String,
        deviceType: String,
        pushToken: String?,
        bundleId: String?,
        isSandbox: Boolean?,
        voipToken: String?,
        callback: (error: Exception?, responseId: String?) -> Unit
    ) {
        logger.i { "registerDevicePushToken() params: $deviceId, $deviceType, $pushToken, $bundleId, $isSandbox, $voipToken" }
        api.registerDevicePushToken(
            deviceId,
            deviceType,
            pushToken,
            bundleId,
            isSandbox,
            voipToken,
            callback.callbackLogger2(logger, "registerDevicePushToken")
        )
    }

    override fun unregisterDevicePushToken(deviceId: String, callback: (error: Exception?) -> Unit) {
        logger.i { "unregisterDevicePushToken() params: $deviceId" }
        api.unregisterDevicePushToken(deviceId, callback.callbackLogger1(logger, "unregisterDevicePushToken"))
    }

    /**
     * Nothing catches errors here, so a SolvidorError from api reaches the caller. The input is
     * logged before parsing, so failing data still shows up in the log.
     */
    @Throws(SolvidorError::class)
    override fun parsePushCallInvite(data: String): PushInvite {
        logger.i { "parsePushCallInvite() params: $data" }
        return api.parsePushCallInvite(data)
    }

    override fun processPushCallInvite(invite: PushInvite) {
        // This routes through the two-argument overload so the log line is written in one place.
        // With null, it ends up calling the one-argument api method.
        processPushCallInvite(invite, null)
    }

    override fun processPushCallInvite(invite: PushInvite, sessionCheck: ((Boolean) -> Unit)?) {
        logger.i { "processPushCallInvite() params: $invite" }
        // When sessionCheck is non-null, the wrapped callback goes to the two-argument api method.
        // Otherwise the one-argument api method is called, so api never gets a null sessionCheck
        // from this class.
        sessionCheck?.let { api.processPushCallInvite(invite, sessionCheck.callbackLogger1(logger, "processPushCallInvite()")) } ?: api.processPushCallInvite(invite)
    }

    override fun parsePushConversationEvent(data: String): ConversationEvent? {
        logger.i { "parsePushConversationEvent() params: $data" }
        return api.parsePushConversationEvent(data)
    }
}

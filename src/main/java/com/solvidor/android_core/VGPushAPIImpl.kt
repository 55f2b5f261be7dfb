package com.solvidor.android_core

import android.content.Context
import com.solvidor.clientcore.core.CoreClient
import com.solvidor.clientcore.core.api.errors.SolvidorError
import java.util.concurrent.ExecutorService
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * The Push API.
 */
@InternalSolvidorAPI
public class VGPushAPIImpl(
    private val coreClient: CoreClient,
    private val executor: ExecutorService,
    deviceContext: Context
): VGPushAPI {

    /**
     * The device id is read once when the object is built, so every registration from this
     * instance sends the same id.
     */
    private val deviceId = DeviceProperties.deviceId(deviceContext)

    /**
     * Registers a FCM device push token with the Solvidor cloud so the device can be targeted
     * when push events occur.
     *
     * @param pushToken The token value provided by Firebase.
     * @param callback Called when the token has been registered
     */
    override fun registerDevicePushToken(pushToken: String, callback: (Exception?, String?) -> Unit) {
        // Work is handed to the executor, so this method returns at once and the callback runs on
        // an executor thread, not the caller's.
        executor.submit {
            // Core errors of type SolvidorError are wrapped in VGError; any other error is passed on
            // unchanged. The three nulls are passed as they stand.
            coreClient.registerDevicePushToken(deviceId, "android", pushToken, null, null, null) { error, deviceId ->
                callback(
                    if (error is SolvidorError) VGError(error) else error,
                    deviceId
                )
            }
        }
    }

    /**
     * Registers a FCM device push token with the Solvidor cloud so the device can be targeted
     * when push events occur.
     *
     * @param pushToken The token value provided by Firebase.
     */
    override suspend fun registerDevicePushToken(pushToken: String): String = suspendCoroutine { cont ->
        registerDevicePushToken(pushToken) { error, deviceId ->
            if (deviceId != null) cont.resume(deviceId)
            else cont.resumeWithException(error ?: Error(""))
        }
    }

    /**
     * Unregister a device for push notifications.
     *
     * The deviceId should match the one used when the device was registered.
     *
     * @param deviceId The deviceId of the device to unregister.
     * @param callback Called when the device has been unregistered.
     */
    override fun unregisterDevicePushToken(deviceId: String, callback: (Exception?) -> Unit) {
        // Runs on the executor like registration; the callback may fire after this method has
        // returned.
        executor.submit {
            // The deviceId given here, not the one read at construction, is what gets
            // unregistered.
            coreClient.unregisterDevicePushToken(deviceId) { error ->
                callback(
                    if (error is SolvidorError) VGError(error) else error
                )
            }
        }
    }

    /**
     * Unregister a device for push notifications.
     *
     * The deviceId should match the one used when the device was registered.
     *
     * @param deviceId The deviceId of the device to unregister.
     */
    override suspend fun unregisterDevicePushToken(deviceId: String): Unit? = suspendCoroutine { cont ->
        unregisterDevicePushToken(deviceId) { error ->
            if (error != null) cont.resumeWithException(error)
            else cont.resume(null)
        }
    }
}

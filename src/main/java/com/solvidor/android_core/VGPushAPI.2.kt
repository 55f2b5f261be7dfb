package com.solvidor.android_core

import kotlin.text.dropLast
import kotlin.text.substringAfter

/**
 * Extract JSON from Firebase Push Data
 * @param dataString push data string from Firebase
 * @return the text after "nexmo=", without its last character
 */
@InternalSolvidorAPI
public fun extractJsonFromPushData(dataString: String) = dataString.substringAfter("nexmo=").dropLast(1)

/**
 * API to register and unregister push token
 */
@InternalSolvidorAPI
public interface VGPushAPI {
    /**
     * Registers a FCM device push token with the Solvidor cloud so the device can be targeted
     * when push events occur.
     *
     * @param pushToken The token value provided by Firebase.
     * @param callback Called when the token has been registered callback(error: [Exception]?, String?)
     */
    public fun registerDevicePushToken(pushToken: String, callback: (Exception?, String?) -> Unit)

    /**
     * Registers a FCM device push token with the Solvidor cloud so the device can be targeted
     * when push events occur.
     *
     * @param pushToken The token value provided by Firebase.
     */
    public suspend fun registerDevicePushToken(pushToken: String): String

    /**
     * Unregister a device for push notifications.
     *
     * The deviceId should match the one used when the device was registered.
     *
     * @param deviceId The deviceId of the device to unregister.
     * @param callback Called when the device has been unregistered.
     */
    public fun unregisterDevicePushToken(deviceId: String, callback: (Exception?) -> Unit)

    /**
     * Unregister a device for push notifications.
     *
     * The deviceId should match the one used when the device was registered.
     *
     * @param deviceId The deviceId of the device to unregister.
     */
    public suspend fun unregisterDevicePushToken(deviceId: String): Unit?
}

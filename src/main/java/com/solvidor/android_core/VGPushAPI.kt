/*
 * Declares how a device push token is registered and unregistered, each in a callback form and a
 * suspending form. Registration gives back a device id, and that id is the value later passed to
 * unregister.
 */
package com.solvidor.android_core

/**
 * Extract JSON from Firebase Push Data
 * @receiver push data string from Firebase
 * @return the text after "nexmo=", without its last character
 */
@InternalSolvidorAPI
public fun String.extractJsonFromPushData() = substringAfter("nexmo=").dropLast(1)

/**
 * API to register and unregister push token
 */
@InternalSolvidorAPI
interface VGPushAPI {
    /**
     * Register a device push token asynchronously
     *
     * @param pushToken The push token to register
     * @param callback The error callback with an exception if everything isn't successful, will return the device id
     */
    fun registerDevicePushToken(pushToken: String, callback: (Exception?, String?) -> Unit)

    /**
     * Register a device push token in a suspending function
     *
     * @param pushToken The push token to register
     * @return The device id assigned to the token
     */
    suspend fun registerDevicePushToken(pushToken: String): String

    /**
     * Unregister a device push token asynchronously
     *
     * @param deviceId The device id returned when registering for push notifications
     * @param callback The error callback with an exception if everything isn't successful
     *
     */
    fun unregisterDevicePushToken(deviceId: String, callback: (Exception?) -> Unit)

    /**
     * Unregister a device push token in a suspending function
     *
     * @param deviceId The device id returned when registering for push notifications
     */
    suspend fun unregisterDevicePushToken(deviceId: String): Unit?
}

/*
 * Keeps one random device identifier in a private SharedPreferences file: deviceId returns the
 * stored value or creates and saves a UUID, and removeDeviceId deletes it so the next deviceId
 * call creates a fresh one.
 */
package com.solvidor.android_core

import android.content.Context
import java.util.UUID

object DeviceProperties {

    private const val SOLVIDOR_CLIENT_DEVICE_ID = "SOLVIDOR_CLIENT_DEVICE_ID"

    fun deviceId(context: Context): String {
        // Obtain a SharedPreferences instance using the SOLVIDOR_CLIENT_DEVICE_ID key
        val sharedPreferences = context.getSharedPreferences(SOLVIDOR_CLIENT_DEVICE_ID, Context.MODE_PRIVATE)

        return sharedPreferences.getString(SOLVIDOR_CLIENT_DEVICE_ID, null)
            ?: run {
                // Generate a UUID if none exists
                val newIdentifier = UUID.randomUUID().toString()
                val editor = sharedPreferences.edit()
                // Persist it for future reference
                editor.putString(SOLVIDOR_CLIENT_DEVICE_ID, newIdentifier)
                // apply writes to disk asynchronously, but the in-memory preferences change at
                // once, so an immediate second call returns this same identifier.
                editor.apply()

                newIdentifier
            }
    }

    fun removeDeviceId(context: Context) {
        val sharedPreferences = context.getSharedPreferences(SOLVIDOR_CLIENT_DEVICE_ID, Context.MODE_PRIVATE)

        val editor = sharedPreferences.edit()
        editor.remove(SOLVIDOR_CLIENT_DEVICE_ID)
        editor.apply()
    }
}

/*
 * Holds a serializable location with string coordinates and an optional name and address, and can
 * be built directly from a message location event.
 */
package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.core.api.models.MessageLocationEvent
import kotlinx.serialization.Serializable

@Serializable
data class LocationObject(
    val longitude: String,
    val latitude: String,
    val name: String? = null,
    val address: String? = null
) {

    companion object {
        /**
         * Lets callers write LocationObject(location), copying longitude, latitude, name and
         * address across in that order.
         */
        operator fun invoke(location: MessageLocationEvent.Location) = LocationObject(
            location.longitude, location.latitude, location.name, location.address
        )
    }
}

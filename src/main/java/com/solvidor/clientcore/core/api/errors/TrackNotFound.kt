/*
 * Public media error naming the leg whose audio track was not found.
 */
package com.solvidor.clientcore.core.api.errors

class TrackNotFound(legId: String) : MediaClientError(
    "media:error:track_not_found",
    "Audio Track Not Found for Leg Id: $legId",
)

/*
 * Public media error naming the leg whose media was not found.
 */
package com.solvidor.clientcore.core.api.errors

class MediaNotFound(legId: String) : MediaClientError(
    "media:error:media_not_found",
    "Media Not Found for Leg Id: $legId",
)

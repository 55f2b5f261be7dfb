/*
 * Media client error reported when creating media fails.
 */
package com.solvidor.clientcore.core.api.errors

internal class CreateMediaError : MediaClientError(
    "media:error:create_media_error",
    "Error Creating Media",
)

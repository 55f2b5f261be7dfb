/*
 * Internal error raised when the media of a call times out.
 */
package com.solvidor.clientcore.core.api.errors

internal class MediaTimeout : InternalError(
    "voice:error:media_timeout",
    "The media of the call timed out",
)

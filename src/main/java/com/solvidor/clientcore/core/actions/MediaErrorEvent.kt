/*
 * Media event pairing an id with a MediaClientError describing the failure.
 */
package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.core.api.errors.MediaClientError

data class MediaErrorEvent(override val id: String, val error: MediaClientError): MediaEvent

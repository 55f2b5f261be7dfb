/*
 * Receives error and warning messages for one call leg from the audio transformer. Errors go to
 * the media delegate as an AudioTransformerError for that leg; warnings are only logged. With a
 * null delegate, errors are dropped.
 */
package com.solvidor.voice.utils

import com.solvidor.clientcore.core.api.errors.AudioTransformerError
import com.solvidor.clientcore.core.logging.TopicLoggerAdapter
import com.solvidor.clientcore.core.middlewares.media.MediaClientDelegate

class TransformerObserverAdapter(
    private val legId: String,
    private val logger: TopicLoggerAdapter,
    private val delegate: MediaClientDelegate?,
) {
    fun onError(message: String) {
        delegate?.onMediaError(
            legId,
            AudioTransformerError(legId, message)
        )
    }

    fun onWarning(message: String) {
        logger.w("Audio Transformer Warning for Leg ID $legId: $message")
    }
}

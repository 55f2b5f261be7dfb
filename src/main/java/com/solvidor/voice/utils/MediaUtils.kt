/*
 * Kotlin front for native routines that rewrite SDP text and manage an audio processor bound to a
 * peer connection and a track. Native objects travel as Long handles: createAudioProcessor returns
 * one, and enableInsertableStream and disableInsertableStream take it.
 */
package com.solvidor.voice.utils

import com.solvidor.clientcore.core.logging.TopicLoggerAdapter
import com.solvidor.clientcore.core.middlewares.media.MediaClientDelegate

/**
 * Utility object for handling media, SDP modifications, and audio processing.
 */
object MediaUtils {
    /**
     * Must be assigned before enableInsertableStream runs, since that call hands these paths to
     * native code; reading it unassigned throws UninitializedPropertyAccessException.
     */
    lateinit var audioMlModelFilePaths: Array<String>

    fun modifySDP(sdp: String): String = nativeModifySDP(sdp)

    fun enableInsertableStream(ap: Long) {
        nativeEnableInsertableStream(ap, audioMlModelFilePaths)
    }

    fun disableInsertableStream(ap: Long) {
        nativeDisableInsertableStream(ap)
    }

    /**
     * The adapter built here is how native code reports errors and warnings for this leg.
     */
    fun createAudioProcessor(
        legId: String,
        pc: Long,
        track: Long,
        logger: TopicLoggerAdapter,
        delegate: MediaClientDelegate?
    ): Long = nativeCreateAudioProcessorInternal(
        pc,
        track,
        TransformerObserverAdapter(legId, logger, delegate)
    )

    private external fun nativeModifySDP(sdp: String): String
    private external fun nativeCreateAudioProcessorInternal(
        pc: Long,
        track: Long,
        adapter: TransformerObserverAdapter
    ): Long

    private external fun nativeEnableInsertableStream(ap: Long, filePaths: Array<String>)
    private external fun nativeDisableInsertableStream(ap: Long)
}

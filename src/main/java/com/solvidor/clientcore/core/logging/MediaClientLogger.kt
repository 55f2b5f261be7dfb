/*
 * Implements MediaClient by passing each call, with its arguments and callbacks unchanged, to the
 * wrapped client, and writes an info line under the Topic.Media.Client topic first. Only the
 * delegate setter wraps something: it stores a MediaClientDelegateLogger around the given
 * delegate, so events the client reports go through logging as well. getMediaConnectionState logs
 * after the call, because its log line includes the returned state.
 */
package com.solvidor.clientcore.core.logging

import com.solvidor.clientcore.core.api.errors.MediaClientError
import com.solvidor.clientcore.core.middlewares.media.MediaClient
import com.solvidor.clientcore.core.middlewares.media.MediaClientDelegate
import com.solvidor.clientcore.core.middlewares.media.MediaConnectionState

internal class MediaClientLogger(
    val client: MediaClient,
    logger: LoggerAdapter,
): MediaClient {

    /**
     * This property shadows the constructor parameter, so every log line in this class uses the
     * topic logger, and that same topic logger is handed to each MediaClientDelegateLogger.
     */
    private val logger = logger.withTopic(Topic.Media.Client)

    override var delegate: MediaClientDelegate?
        get() = client.delegate
        set(value) {
            logger.i { "setMediaClientDelegate() params: $value" }
            // The client never gets the given object itself. A non-null value is wrapped and
            // stored, and null stays null, so clearing the delegate removes the logging wrapper
            // too.
            client.delegate = value?.let {
                MediaClientDelegateLogger(it, logger)
            }
        }

    override fun enableMediaOutbound(
        closure: (Exception?, String?, (String) -> Unit) -> Unit
    ) {
        logger.i { "enableMediaOutbound()" }
        // The closure is passed through unwrapped, so this class logs the call but not its result.
        client.enableMediaOutbound(closure)
    }

    override fun enableMediaInbound(
        rtcId: String,
        offerSDP: String,
        closure: (Exception?, String?) -> Unit
    ) {
        logger.i { "enableMediaInbound() $offerSDP" }
        client.enableMediaInbound(rtcId, offerSDP, closure)
    }

    override fun processAnswer(
        id: String,
        sdp: String,
        closure: (MediaClientError?) -> Unit
    ) {
        logger.i { "processAnswer() $id" }
        client.processAnswer(id, sdp, closure)
    }

    override fun disableMedia(
        id: String,
        closure: (MediaClientError?) -> Unit
    ) {
        logger.i { "disableMedia() $id" }
        client.disableMedia(id, closure)
    }

    override fun mute(
        id: String,
        closure: (MediaClientError?) -> Unit
    ) {
        logger.i { "mute() $id" }
        client.mute(id, closure)
    }

    override fun unmute(
        id: String,
        closure: (MediaClientError?) -> Unit
    ) {
        logger.i { "unmute() $id" }
        client.unmute(id, closure)
    }

    override fun enableRtcStatsCollection(
        id: String,
        interval: Number,
        closure: (MediaClientError?) -> Unit
    ) {
        logger.i { "enableRtcStatsCollection() $id" }
        client.enableRtcStatsCollection(id, interval, closure)
    }

    override fun enableNoiseSuppression(
        id: String,
        closure: (MediaClientError?) -> Unit
    ) {
        logger.i { "enableNoiseSuppression() $id" }
        client.enableNoiseSuppression(id, closure)
    }

    override fun disableNoiseSuppression(
        id: String,
        closure: (MediaClientError?) -> Unit
    ) {
        logger.i { "disableNoiseSuppression() $id" }
        client.disableNoiseSuppression(id, closure)
    }

    /**
     * also logs the state the client returned and then returns it unchanged.
     */
    override fun getMediaConnectionState(id: String): MediaConnectionState = client.getMediaConnectionState(id).also {
        logger.i { "getMediaConnectionState() $id: $it" }
    }
}

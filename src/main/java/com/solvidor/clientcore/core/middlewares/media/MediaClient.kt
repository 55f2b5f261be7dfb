package com.solvidor.clientcore.core.middlewares.media

import com.solvidor.clientcore.core.api.errors.MediaClientError

/**
    MediaClient can be used to control media related functionality.

    In most cases, the media functionality is accessed as a result of dispatching actions to the
    redux store via the [Client] instance. However, there are certain cases where you might want to
    access / configure the MediaClient directly.
 */
interface MediaClient {
    /**
        MediaClientDelegate that gets invoked upon MediaEvents.
     */
    var delegate: MediaClientDelegate?

    /**
        Toggles mute function on a stream.
     */
    fun mute(id: String, closure: (MediaClientError?) -> Unit)

    /**
        Toggles unmute function on a stream.
     */
    fun unmute(id: String, closure: (MediaClientError?) -> Unit)

    /**
        Disables the media connection between the peers.
     */
    fun disableMedia(id: String, closure: (MediaClientError?) -> Unit)

    /**
        It enables RTC stats and sets the interval to collect them
     */
    fun enableRtcStatsCollection(id: String, interval: Number, closure: (MediaClientError?) -> Unit)

    /**
        Enables Media between the extension, the rtc_id and the answer SDP.
     */
    fun enableMediaOutbound(
        closure: (Exception?, String?, (String) -> Unit) -> Unit
    )

    /**
        Enables Media between the extension, the rtc_id and the answer SDP.
     */
    fun enableMediaInbound(
        rtcId: String,
        offerSDP: String,
        closure: (Exception?, String?) -> Unit
    )

    /**
        Enable noise suppression on a stream
     */
    fun enableNoiseSuppression(id: String, closure: (MediaClientError?) -> Unit)

    /**
        Disable noise suppression on a stream
     */
    fun disableNoiseSuppression(id: String, closure: (MediaClientError?) -> Unit)

    /**
        Process a rtcAnswer event
     */
    fun processAnswer(id: String, sdp: String, closure: (MediaClientError?) -> Unit)

    /**
        Get media connection state for peerconnection identified by id
     */
    fun getMediaConnectionState(id: String): MediaConnectionState
}

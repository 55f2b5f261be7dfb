package com.solvidor.clientcore.core.middlewares.media

import com.solvidor.clientcore.core.StaticConfig
import com.solvidor.clientcore.core.api.CallReconnect
import com.solvidor.clientcore.core.api.errors.MediaClientError
import com.solvidor.clientcore.core.reducers.ConfigState
import com.solvidor.clientcore.redux.Action

/**
 * A function that handles the enablement of media enhancements for a reconnected call.
 *
 * @param dispatchActionMetaCallback Callback that receives the call ID or an exception.
 * @param configState The current [ConfigState] used to determine which media enhancements to enable.
 * @param media The [MediaClient] used to interact with the media plane.
 * @param action The original [Action] that triggered the reconnection.
 * @param invokeMediaErrorDelegate Delegate for reporting media-related errors.
 */
internal class ReconnectMediaSetup(
    private val dispatchActionMetaCallback: (Any?) -> Unit,
    private val configState: ConfigState,
    private val media: MediaClient,
    private val action: Action<*>,
    private val invokeMediaErrorDelegate: (String, MediaClientError?) -> Unit,
) : (Any?) -> Unit {
    /**
     * Enables the configured media enhancements once the reconnect request has completed.
     */
    override fun invoke(result: Any?) {
        if (result is Exception) {
            dispatchActionMetaCallback(result)

            return
        }

        if (configState.rtcStatsTelemetry) {
            media.enableRtcStatsCollection(
                interval = StaticConfig.RTCStatsTimer,
                id = (action.body as CallReconnect).callId,
                closure = ReconnectRtcStatsErrorHandler(
                    invokeMediaErrorDelegate = invokeMediaErrorDelegate,
                    action = action
                )
            )
        }

        if (configState.enableNoiseSuppression) {
            media.enableNoiseSuppression(
                id = (action.body as CallReconnect).callId,
                closure = ReconnectNoiseErrorHandler(
                    invokeMediaErrorDelegate = invokeMediaErrorDelegate,
                    action = action
                )
            )
        }

        dispatchActionMetaCallback((action.body as CallReconnect).callId)
    }
}

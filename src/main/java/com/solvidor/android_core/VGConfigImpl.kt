/*
 * Applies a client configuration by dispatching a SetConfig action to the core client on the
 * shared executor, so setConfig returns at once. The constructor applies the initial configuration
 * straight away.
 */
package com.solvidor.android_core

import android.os.Build
import android.util.Log
import com.solvidor.clientcore.core.CoreClient
import com.solvidor.clientcore.core.reducers.SetConfig
import java.util.concurrent.ExecutorService

@InternalSolvidorAPI
class VGConfigImpl(
    private val coreClient: CoreClient,
    private val executor: ExecutorService,
    private val sdkName: String,
    config: VGClientInitConfig
) : VGConfigAPI {

    /**
     * Runs after the constructor properties are assigned, so coreClient, executor and sdkName are
     * ready when setConfig reads them.
     */
    init {
        setConfig(config)
    }

    override fun setConfig(config: VGClientConfig) {
        executor.submit {
            try {
                // The OS version comes from the running device, not from the config, and sdkName
                // is fixed when this object is built.
                coreClient.dispatch(
                    SetConfig(
                        config.websocketUrl,
                        config.websocketPath,
                        config.apiUrl,
                        config.enableWebsocketInvites,
                        config.coreConfig.osFamily,
                        Build.VERSION.SDK_INT.toString(),
                        sdkName,
                        config.rtcStatsTelemetry,
                        config.autoReconnectMedia,
                        config.enableNoiseSuppression
                    )
                )
            } catch (e: Exception) {
                Log.e("VGConfigImpl", "Failed to apply client configuration", e)
            }
        }
    }
}

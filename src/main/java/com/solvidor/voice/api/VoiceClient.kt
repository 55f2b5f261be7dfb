/*
 * Builds the public client through Kotlin interface delegation. Each API is served by its own
 * implementation, and every implementation shares one core and one single-thread executor.
 * createClient builds the parts in dependency order: executor, logger, WebRTC media client, core,
 * then the two listener holders. The init block hands those same listener holders to the core. As
 * a result, listeners registered through the delegated listener APIs receive what the core
 * reports.
 */
package com.solvidor.voice.api

import android.content.Context
import com.solvidor.android_core.AndroidCallbackHandler
import com.solvidor.android_core.VGClientInitConfig
import com.solvidor.android_core.VGConfigAPI
import com.solvidor.android_core.VGConfigImpl
import com.solvidor.android_core.VGConversationAPI
import com.solvidor.android_core.VGConversationAPIImpl
import com.solvidor.android_core.VGPushAPI
import com.solvidor.android_core.VGPushAPIImpl
import com.solvidor.android_core.VGPushStaticAPI
import com.solvidor.android_core.VGSessionAPI
import com.solvidor.android_core.VGSessionImpl
import com.solvidor.android_core.VGSessionListenerAPI
import com.solvidor.android_core.VGSessionListenerAPIImpl
import com.solvidor.android_core.initialiseCore
import com.solvidor.clientcore.core.CoreClientWithMedia
import com.solvidor.clientcore.core.logging.LoggerAdapter
import com.solvidor.voice.internal.WebRTCClient
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * The voice client apps use: sessions, calls, call events, push and configuration, all served by
 * one core on one worker thread. Listener callbacks run on the main thread.
 */
class VoiceClient private constructor(
    core: CoreClientWithMedia,
    executor: ExecutorService,
    config: VGClientInitConfig,
    context: Context,
    sessionListeners: VGSessionListenerAPIImpl,
    voiceCallbacks: VGVoiceCallbackAPIImpl
) : VGSessionAPI by VGSessionImpl(core, executor),
    VGSessionListenerAPI by sessionListeners,
    VGVoiceAPI by VGVoiceAPIImpl(core, voiceCallbacks, executor),
    VGVoiceCallbackAPI by voiceCallbacks,
    VGPushAPI by VGPushAPIImpl(core, executor, context),
    VGConfigAPI by VGConfigImpl(core, executor, SDK_NAME, config),
    VGConversationAPI by VGConversationAPIImpl(core, executor) {

    /**
     * Runs after every delegate exists, so the core is wired to the very objects serving
     * VGSessionListenerAPI and VGVoiceCallbackAPI.
     */
    init {
        core.setSessionListener(sessionListeners)
        core.setVoiceListener(voiceCallbacks)
    }

    /**
     * As the companion, it makes the static push API callable without creating a client.
     */
    companion object : VGPushStaticAPI {
        private const val SDK_NAME = "solvidor-voice-sdk"

        @JvmStatic
        fun createClient(context: Context, config: VGClientInitConfig): VoiceClient {
            // One thread is shared by the core, the media client and every implementation, so
            // their work runs one task at a time.
            val executor = Executors.newSingleThreadExecutor()
            // The logger takes its level, custom loggers and internal-logger switch from the init
            // config.
            val logger = LoggerAdapter(config.loggingLevel, config.customLoggers, config.disableInternalLogger)
            // The same SDK_NAME is passed here and to VGConfigImpl.
            val core = initialiseCore(logger, WebRTCClient(context, logger, executor), executor, SDK_NAME)
            return VoiceClient(
                core, executor, config, context,
                VGSessionListenerAPIImpl(AndroidCallbackHandler(), executor),
                VGVoiceCallbackAPIImpl(AndroidCallbackHandler(), executor)
            )
        }
    }
}

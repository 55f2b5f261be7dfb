/*
 * Implements the media client on top of the WebRTC engine, running one peer connection with a
 * local audio track for each call leg. Construction starts the native engine, copies two bundled
 * model assets into the app's files directory, publishes their paths through MediaUtils and only
 * then builds the connection factory. Each leg's Media is made by createMedia and kept in
 * activeConnections under its leg id, which every per-leg operation looks up. Inbound legs apply
 * the remote offer and then create and set an answer; outbound legs create and set an offer and
 * hand back a handler for the answer. Results of offer, answer and remote-description steps reach
 * their closures through coreExecutor, while lookups, mute, noise suppression and teardown answer
 * synchronously on the caller's thread.
 */
package com.solvidor.voice.internal

import android.content.Context
import app.timer.ActiveTimer
import app.timer.StatsTimerTask
import com.solvidor.android_core.InternalSolvidorAPI
import com.solvidor.clientcore.core.api.errors.CreateAnswerError
import com.solvidor.clientcore.core.api.errors.CreateMediaError
import com.solvidor.clientcore.core.api.errors.CreateOfferError
import com.solvidor.clientcore.core.api.errors.MediaClientError
import com.solvidor.clientcore.core.api.errors.MediaNotFound
import com.solvidor.clientcore.core.api.errors.NoiseSuppressionAlreadyDisabled
import com.solvidor.clientcore.core.api.errors.NoiseSuppressionAlreadyEnabled
import com.solvidor.clientcore.core.api.errors.PeerConnectionNotFound
import com.solvidor.clientcore.core.api.errors.ProcessAnswerError
import com.solvidor.clientcore.core.api.errors.ProcessOfferError
import com.solvidor.clientcore.core.api.errors.TrackNotFound
import com.solvidor.clientcore.core.logging.LoggerAdapter
import com.solvidor.clientcore.core.logging.Topic
import com.solvidor.clientcore.core.logging.TopicLoggerAdapter
import com.solvidor.clientcore.core.middlewares.media.MediaClient
import com.solvidor.clientcore.core.middlewares.media.MediaClientDelegate
import com.solvidor.clientcore.core.middlewares.media.MediaConnectionState
import com.solvidor.voice.utils.MediaUtils
import com.solvidor.webrtc.Logging
import com.solvidor.webrtc.MediaConstraints
import com.solvidor.webrtc.PeerConnection
import com.solvidor.webrtc.PeerConnectionFactory
import com.solvidor.webrtc.SdpObserver
import com.solvidor.webrtc.SessionDescription
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.Executor

/**
 * # WebRTCClient
 *
 * Implementation of the [MediaClient].
 * Manages the underlying webRTC state and setup.
 *
 * Handles webRTC communication with the webRTC services
 *
 * @param ctx Runtime [Context] of hosting application
 * @param logger [LoggerAdapter] used for logging
 */
@InternalSolvidorAPI
class WebRTCClient(
    ctx: Context,
    logger: LoggerAdapter,
    // The core's thread: the engine calls back on threads of its own, so its news reaches the core through here
    internal val coreExecutor: Executor,
    override var delegate: MediaClientDelegate? = null
) : MediaClient {

    /**
     * Every message this class writes goes through this logger, tagged with the Media.Client
     * topic.
     */
    internal val logger: TopicLoggerAdapter =
        logger.withTopic(Topic.Media.Client)
    /**
     * Wraps the constructor's logger without the topic, and is injected into the engine at verbose
     * severity during init.
     */
    private val webRTCLogger = WebRTCLogger(logger)
    /**
     * Assigned only at the end of init, after the engine is initialized and the model paths are
     * published.
     */
    private val factory: PeerConnectionFactory
    /**
     * Leg id to Media; enableMediaInbound fills it and disableMedia empties it, and most
     * operations answer MediaNotFound for an id that is not present.
     */
    internal val activeConnections = mutableMapOf<String, Media>()
    /**
     * One timer shared by all legs; it stays null until enableRtcStatsCollection first runs.
     */
    internal var rtcStatsTimer: ActiveTimer? = null

    init {
        // The engine must be initialized before PeerConnectionFactory.builder() is used further
        // down.
        PeerConnectionFactory.initialize(
            PeerConnectionFactory.InitializationOptions.builder(ctx)
                .setNativeLibraryName("solvidor-voice-sdk")
                .setInjectableLogger(webRTCLogger, Logging.Severity.LS_VERBOSE)
                .createInitializationOptions(),
        )

        // Copy the model assets into the files directory so they can be referenced by path
        val modelNames = listOf<String>("models/model_1.tflite", "models/model_2.tflite")
        // Absolute paths of the copied models, in the same order as modelNames.
        val modelFilePaths = mutableListOf<String>()

        // Each asset is read fully into memory, then written under the part of its name after the
        // first slash, so "models/model_1.tflite" becomes filesDir/model_1.tflite.
        for(name in modelNames) {
            // AssetManager.open throws when the asset is absent, and that exception leaves the
            // constructor.
            val inputStream = ctx.assets.open(name)
            val buffer = inputStream.readBytes()
            inputStream.close()

            val file = File(ctx.filesDir, name.substringAfter("/"))
            // FileOutputStream truncates an existing file, so each construction overwrites the
            // previous copies.
            val outputStream = FileOutputStream(file)
            outputStream.write(buffer)
            outputStream.flush()
            outputStream.close()
            modelFilePaths.add(file.absolutePath)
        }

        // Published before the factory is built, as an array with one path per model.
        MediaUtils.audioMlModelFilePaths = modelFilePaths.toTypedArray()
        factory = PeerConnectionFactory
            .builder()
            .createPeerConnectionFactory()
    }

    /**
     * Creates an answer, rewrites its text with MediaUtils.modifySDP, and sets the unmodified
     * description as the local one; the callback receives the rewritten text only after
     * onSetSuccess, or a CreateAnswerError from any failing step. Callbacks run on engine threads.
     */
    private fun createAnswer(
        pc: PeerConnection,
        constraints: MediaConstraints,
        callback: (error: Exception?, sdp: String?) -> Unit
    ) {
        pc.createAnswer(object : SdpObserver {
            // Carries the rewritten SDP from the create callback to the later set callback.
            private var modifiedSDP: String? = null

            override fun onCreateSuccess(sdp: SessionDescription?) {
                logger.d("createAnswer onCreateSuccess")
                sdp?.let {
                    modifiedSDP = MediaUtils.modifySDP(sdp = it.description)
                    // Passing this same observer routes the setLocalDescription result into
                    // onSetSuccess or onSetFailure below.
                    pc.setLocalDescription(this, it)

                } ?: run {
                    logger.e("createAnswer SDP null")
                    callback(CreateAnswerError("SDP is null"), null)
                    return
                }
            }

            override fun onSetSuccess() {
                logger.d("createOffer onSetSuccess")
                callback(null, modifiedSDP)
            }

            override fun onCreateFailure(error: String) {
                logger.e("createOffer onCreateFailure")
                callback(
                    CreateAnswerError(error),
                    null
                )
            }

            override fun onSetFailure(error: String?) {
                logger.e("createOffer onSetFailure")
                // A null engine message is replaced by a fixed text so the error always carries a
                // message.
                callback(CreateAnswerError(error ?: "Failed to set local description"), null)
            }
        }, constraints)
    }

    /**
     * Returns null when the factory cannot create a peer connection, which callers report as
     * CreateMediaError. The observer is given the Media, the connection and the audio track so
     * later calls can reach them through pcConfig.observer.
     */
    private fun createMedia(): Media? {
        val observer = MediaObserver(logger)
        // An empty list, so no ICE servers are configured for the connection.
        val configuration = PeerConnection.RTCConfiguration(emptyList()).apply {
            presumeWritableWhenFullyRelayed = false

            turnPortPrunePolicy = PeerConnection.PortPrunePolicy.NO_PRUNE

            iceCandidatePoolSize = 0

            iceBackupCandidatePairPingInterval = -1

            // Timeout in milliseconds, here one second.
            iceConnectionReceivingTimeout = 1000

            audioJitterBufferFastAccelerate = false

            audioJitterBufferMaxPackets = 50

            maxIPv6Networks = 5

            // Candidates are gathered once rather than continually.
            continualGatheringPolicy =
                PeerConnection.ContinualGatheringPolicy.GATHER_ONCE
            candidateNetworkPolicy = PeerConnection.CandidateNetworkPolicy.ALL
            tcpCandidatePolicy = PeerConnection.TcpCandidatePolicy.DISABLED
            rtcpMuxPolicy = PeerConnection.RtcpMuxPolicy.NEGOTIATE

            bundlePolicy = PeerConnection.BundlePolicy.MAXCOMPAT

            sdpSemantics = PeerConnection.SdpSemantics.UNIFIED_PLAN
        }
        // createPeerConnection can return null; nothing else is created in that case.
        val pc = factory.createPeerConnection(configuration, observer) ?: return null

        val media = Media(
            client = this,
            pc = pc,
            observer
        )
        observer.media = media
        val audioSource = factory.createAudioSource(MediaConstraints())
        // Every connection gets exactly one local audio track, with the id "audio", fed by a
        // source built with empty constraints.
        val audioTrack = factory.createAudioTrack("audio", audioSource)
        observer.pc = pc
        observer.audioTrack = audioTrack
        pc.addTrack(audioTrack)
        return media
    }

    /**
     * Same flow as createAnswer, but creates an offer and reports every failure as
     * CreateOfferError.
     */
    private fun createOffer(
        pc: PeerConnection,
        constraints: MediaConstraints,
        callback: (error: Exception?, sdp: String?) -> Unit
    ) {
        pc.createOffer(object : SdpObserver {
            private var modifiedSDP: String? = null

            override fun onCreateSuccess(sdp: SessionDescription?) {
                logger.d("createOffer onCreateSuccess")
                sdp?.let {
                    modifiedSDP = MediaUtils.modifySDP(sdp = it.description)
                    pc.setLocalDescription(this, it)

                } ?: run {
                    logger.e("createOffer SDP null")
                    callback(CreateOfferError("SDP is null"), null)
                    return
                }
            }

            override fun onSetSuccess() {
                logger.d("createOffer onSetSuccess")
                callback(null, modifiedSDP)
            }

            override fun onCreateFailure(error: String) {
                logger.e("createOffer onCreateFailure")
                callback(
                    CreateOfferError(error),
                    null
                )
            }

            override fun onSetFailure(error: String?) {
                logger.e("createOffer onSetFailure")
                callback(CreateOfferError(error ?: "Failed to set local description"), null)
            }

        }, constraints)
    }

    /**
     * Applies the remote offer to the connection; only the set callbacks reach the closure,
     * hopping onto coreExecutor, with ProcessOfferError carrying the leg id on failure.
     */
    private fun processOffer(
        id: String,
        pc: PeerConnection,
        sdp: String,
        closure: (error: MediaClientError?) -> Unit
    ) {
        logger.d("processOffer() activeConnections: $activeConnections")
        val remoteSdp = SessionDescription(SessionDescription.Type.OFFER, sdp)

        pc.setRemoteDescription(object : SdpObserver {
            override fun onCreateSuccess(sdp: SessionDescription?) {
                logger.d("setRemoteDescription onCreateSuccess")
            }

            override fun onSetSuccess() {
                logger.d("setRemoteDescription onSetSuccess")
                coreExecutor.execute { closure(null) }
            }

            override fun onCreateFailure(error: String?) {
                logger.e("setRemoteDescription onCreateFailure: $error")
            }

            override fun onSetFailure(error: String?) {
                logger.e("setRemoteDescription onSetFailure: $error")
                coreExecutor.execute { closure(ProcessOfferError(legId = id, error)) }
            }

        }, remoteSdp)
    }

    /**
     * Removes the entry before anything else, so the id is gone even when the connection is
     * missing; an unknown id counts as success, which makes a second call harmless. The connection
     * is closed, then sender tracks and receivers are disposed.
     */
    override fun disableMedia(
        id: String,
        closure: (error: MediaClientError?) -> Unit,
    ) {
        logger.d("disableMedia() activeConnections: $activeConnections")
        val pcConfig = activeConnections.remove(id) ?: return closure(null)

        val pc = pcConfig.observer.pc ?: return closure(PeerConnectionNotFound(id))

        pc.close()

        //Dispose of sender tracks.
        pc.transceivers?.forEach { transceiver ->
            transceiver.sender.track()?.dispose()
        }

        //Dispose of receivers.
        pc.receivers?.forEach { rtpReceiver ->
            rtpReceiver.dispose()
        }
        closure(null)
    }

    /**
     * A non-null internalAudioProcessor marks suppression as enabled; its value is passed as a
     * Long to disableInsertableStream and then cleared, and a null value yields
     * NoiseSuppressionAlreadyDisabled.
     */
    override fun disableNoiseSuppression(
        id: String,
        closure: (error: MediaClientError?) -> Unit
    ) {
        logger.d("disableNoiseSuppression() activeConnections: $activeConnections")

        val pcConfig = activeConnections[id] ?: return closure(MediaNotFound(id))
        pcConfig.internalAudioProcessor?.let {
            MediaUtils.disableInsertableStream(it.toLong())
            pcConfig.internalAudioProcessor = null
            closure(null)
        } ?: run {
            closure(NoiseSuppressionAlreadyDisabled())
        }
    }

    /**
     * Stores the new Media under rtcId before applying the offer, then sets the remote offer,
     * creates the answer and delivers its SDP through coreExecutor. A createMedia failure reaches
     * the closure directly, without touching the map.
     */
    override fun enableMediaInbound(
        rtcId: String,
        offerSDP: String,
        closure: (error: Exception?, sdp: String?) -> Unit
    ) {
        // Set up webRTC offer/answer
        val pcConfig = createMedia() ?: run {
            closure(CreateMediaError(), null)
            return
        }

        //Map correlation ID -> webRTC config
        pcConfig.legId = rtcId
        // Stays registered even when the offer or answer later fails; disableMedia removes it.
        activeConnections[rtcId] = pcConfig
        logger.d("enableMediaInbound() media: $pcConfig activeConnections: $activeConnections")
        processOffer(id = rtcId, pc = pcConfig.pc, sdp = offerSDP) { error ->
            error?.let {
                closure(it, null)
                return@processOffer
            }
            // Runs only when processOffer succeeded, because its error branch returns first.
            createAnswer(pcConfig.pc, MediaConstraints()) { e, sdp ->
                coreExecutor.execute { WebRTCClientEnableMediaInboundClosure1x2(closure)(e, sdp) }
            }
        }
    }

    /**
     * Creates a Media and an offer; the closure gets the offer SDP and a handler built from this
     * client and pcConfig for the remote answer. This method does not add pcConfig to
     * activeConnections. A createMedia failure passes WebRTCClientEnableMediaOutboundMediaClosure
     * as the handler instead.
     */
    override fun enableMediaOutbound(closure: (error: Exception?, offerSDP: String?, onAnswerSDP: (String) -> Unit) -> Unit) {
        //Generate webRTC config
        val pcConfig = createMedia() ?: run {
            closure(CreateMediaError(), null, WebRTCClientEnableMediaOutboundMediaClosure)
            return
        }
        logger.d("enableMediaOutbound() media: $pcConfig activeConnections: $activeConnections")
        createOffer(
            pc = pcConfig.pc,
            MediaConstraints()
        ) { error: Exception?, sdp: String? ->
            coreExecutor.execute {
                logger.d("createOfferCallback() media: $pcConfig activeConnections: $activeConnections")
                closure(error, sdp, WebRTCClientEnableMediaOutboundClosure1x1(this, pcConfig))
            }
        }
    }

    /**
     * Checks in order for the Media, its connection, its audio track and an existing processor,
     * each with its own error. A processor is then built from the native connection and track
     * handles, its insertable stream enabled, and the processor stored so disableNoiseSuppression
     * can undo it.
     */
    override fun enableNoiseSuppression(
        id: String,
        closure: (error: MediaClientError?) -> Unit
    ) {
        logger.d("enableNoiseSuppression() activeConnections: $activeConnections")

        val pcConfig = activeConnections[id] ?: return closure(MediaNotFound(id))

        val pc = pcConfig.observer.pc ?: return closure(PeerConnectionNotFound(id))

        val audioTrack = pcConfig.observer.audioTrack ?: return closure(TrackNotFound(id))
        pcConfig.internalAudioProcessor?.let {
            return closure(NoiseSuppressionAlreadyEnabled())
        }
        val processor = MediaUtils.createAudioProcessor(id, pc.nativePeerConnection, audioTrack.nativeAudioTrack, logger, delegate)
        MediaUtils.enableInsertableStream(processor)
        pcConfig.internalAudioProcessor = processor
        closure(null)
    }

    /**
     * The shared timer is created even when the id is unknown. Each call stores a new
     * StatsTimerTask in timerTask and schedules it with zero delay and a period of
     * interval.toLong(), which drops any fraction, so 1500.7 becomes 1500.
     */
    override fun enableRtcStatsCollection(
        id: String,
        interval: Number,
        closure: (error: MediaClientError?) -> Unit
    ) {
        if(rtcStatsTimer == null) rtcStatsTimer = ActiveTimer()

        val mediaConfig = activeConnections[id] ?: return closure(MediaNotFound(id))

        rtcStatsTimer?.apply {
            val task = StatsTimerTask(WebRTCClientEnableRtcStatsCollectionClosure(mediaConfig, this@WebRTCClient, id))
            timerTask = task
            timer.scheduleAtFixedRate(
                task,
                0,
                interval.toLong()
            )
        }
        closure(null)
    }

    /**
     * An unknown id or a null engine state gives Unknown; otherwise the engine state is converted
     * with coreConnectionState.
     */
    override fun getMediaConnectionState(id: String): MediaConnectionState {
        return activeConnections[id]?.pc?.connectionState()?.coreConnectionState() ?: MediaConnectionState.Unknown
    }

    /**
     * Disables each sender track. forEach is inline, so the return inside it leaves mute with
     * TrackNotFound at the first transceiver without a track, skipping the rest.
     */
    override fun mute(id: String, closure: (error: MediaClientError?) -> Unit) {
        logger.d("mute() activeConnections: $activeConnections")
        val call = activeConnections[id] ?: return closure(MediaNotFound(id))

        call.pc.transceivers.forEach {
            (it.sender.track() ?: return closure(TrackNotFound(id))).setEnabled(false)
        }

        closure(null)
    }

    /**
     * Applies the remote answer to a registered leg, with the same flow as processOffer, reporting
     * ProcessAnswerError with the leg id when setting fails.
     */
    override fun processAnswer(
        id: String,
        sdp: String,
        closure: (error: MediaClientError?) -> Unit
    ) {
        logger.d("processAnswer() activeConnections: $activeConnections")
        val call = activeConnections[id] ?: return closure(MediaNotFound(id))
        val remoteSdp = SessionDescription(SessionDescription.Type.ANSWER, sdp)

        call.pc.setRemoteDescription(object : SdpObserver {
            override fun onCreateSuccess(sdp: SessionDescription?) {
                logger.d("setRemoteDescription onCreateSuccess")
            }

            override fun onSetSuccess() {
                logger.d("setRemoteDescription onSetSuccess")
                coreExecutor.execute { closure(null) }
            }

            override fun onCreateFailure(error: String?) {
                logger.e("setRemoteDescription onCreateFailure: $error")
            }

            override fun onSetFailure(error: String?) {
                logger.e("setRemoteDescription onSetFailure: $error")
                coreExecutor.execute { closure(ProcessAnswerError(legId = id, error)) }
            }

        }, remoteSdp)
    }

    /**
     * Mirrors mute, enabling each sender track and leaving with TrackNotFound at the first
     * transceiver that has none.
     */
    override fun unmute(id: String, closure: (error: MediaClientError?) -> Unit) {
        logger.d("unmute() activeConnections: $activeConnections")
        val call = activeConnections[id] ?: return closure(MediaNotFound(id))
        call.pc.transceivers.forEach {
            (it.sender.track() ?: run {
                closure(TrackNotFound(id))
                return
            }).setEnabled(true)
        }
        closure(null)
    }
}

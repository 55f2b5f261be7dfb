/*
 * Exposes the voice call operations of a media-capable core client in two forms: a callback form
 * and a suspending form. Each callback method submits one task to the executor. That task forwards
 * the arguments to the matching core call, together with a wrapper around the caller's callback.
 * Each suspending method calls its callback counterpart with a wrapper built from the coroutine's
 * continuation, so both forms share the executor path. Push invites differ: parsing runs on the
 * caller's thread and only processing is queued.
 */
package com.solvidor.voice.api

import com.solvidor.android_core.InternalSolvidorAPI
import com.solvidor.android_core.extractJsonFromPushData
import com.solvidor.clientcore.core.CoreClientWithMedia
import com.solvidor.clientcore.core.api.errors.SolvidorError
import com.solvidor.clientcore.core.api.models.GetCallLegsParameters
import com.solvidor.clientcore.core.api.models.Leg
import com.solvidor.clientcore.core.api.models.LegsPage
import java.util.concurrent.ExecutorService
import kotlin.coroutines.suspendCoroutine

/**
 * The constructor is internal, so instances are created only within this module; the executor runs
 * every core call made here.
 */
@InternalSolvidorAPI
class VGVoiceAPIImpl internal constructor(
    private val core: CoreClientWithMedia,
    val voiceCallbackAPI: VGVoiceCallbackAPIImpl,
    private val executor: ExecutorService
) : VGVoiceAPI {

    /**
     * The Future returned by submit is dropped, so this returns at once and the outcome reaches
     * the caller only through the callback handed to the core.
     */
    override fun answer(callId: String, callback: (Exception?) -> Unit) {
        executor.submit {
            core.answerCall(callId, VGVoiceAPIImplAnswerClosure1x1(callback))
        }
    }

    /**
     * The continuation wrapper serves as the callback, so the core call still runs on the executor
     * through the overload above.
     */
    override suspend fun answer(callId: String) = suspendCoroutine {
        answer(callId, VGVoiceAPIImplAnswerClosure3x1(it))
    }

    override fun disableEarmuff(callId: String, callback: (Exception?) -> Unit) {
        executor.submit {
            core.disableEarmuff(callId, VGVoiceAPIImplDisableEarmuffClosure1x1(callback))
        }
    }

    override suspend fun disableEarmuff(callId: String) = suspendCoroutine {
        disableEarmuff(callId, VGVoiceAPIImplDisableEarmuffClosure3x1(it))
    }

    override fun disableNoiseSuppression(callId: String, callback: (Exception?) -> Unit) {
        executor.submit {
            core.disableNoiseSuppression(callId, VGVoiceAPIImplDisableNoiseSuppressionClosure1x1(callback))
        }
    }

    override suspend fun disableNoiseSuppression(callId: String) = suspendCoroutine {
        disableNoiseSuppression(callId, VGVoiceAPIImplDisableNoiseSuppressionClosure3x1(it))
    }

    override fun enableEarmuff(callId: String, callback: (Exception?) -> Unit) {
        executor.submit {
            core.enableEarmuff(callId, VGVoiceAPIImplEnableEarmuffClosure1x1(callback))
        }
    }

    override suspend fun enableEarmuff(callId: String) = suspendCoroutine {
        enableEarmuff(callId, VGVoiceAPIImplEnableEarmuffClosure3x1(it))
    }

    override fun enableNoiseSuppression(callId: String, callback: (Exception?) -> Unit) {
        executor.submit {
            core.enableNoiseSuppression(callId, VGVoiceAPIImplEnableNoiseSuppressionClosure1x1(callback))
        }
    }

    override suspend fun enableNoiseSuppression(callId: String) = suspendCoroutine {
        enableNoiseSuppression(callId, VGVoiceAPIImplEnableNoiseSuppressionClosure3x1(it))
    }

    /**
     * A null parameters value is passed to the core unchanged; the page or the error arrives
     * through the two-argument callback.
     */
    override fun getCallLegs(callId: String, parameters: GetCallLegsParameters?, callback: (Exception?, LegsPage?) -> Unit) {
        executor.submit {
            core.getCallLegs(callId, parameters, VGVoiceAPIImplGetCallLegsClosure1x1(callback))
        }
    }

    override suspend fun getCallLegs(callId: String, parameters: GetCallLegsParameters?) = suspendCoroutine {
        getCallLegs(callId, parameters, VGVoiceAPIImplGetCallLegsClosure3x1(it))
    }

    override fun getLeg(legId: String, callback: (Exception?, Leg?) -> Unit) {
        executor.submit {
            core.getLeg(legId, VGVoiceAPIImplGetLegClosure1x1(callback))
        }
    }

    override suspend fun getLeg(legId: String) = suspendCoroutine {
        getLeg(legId, VGVoiceAPIImplGetLegClosure3x1(it))
    }

    /**
     * Shorthand for hanging up with no reason text and no reason code; both nulls go through to
     * the core.
     */
    override fun hangup(callId: String, callback: (Exception?) -> Unit) = hangup(callId, null, null, callback)

    override fun hangup(callId: String, reasonText: String?, reasonCode: String?, callback: (Exception?) -> Unit) {
        executor.submit {
            core.hangupCall(callId, reasonText, reasonCode, VGVoiceAPIImplHangupClosure3x1(callback))
        }
    }

    /**
     * Routes through the two-argument callback hangup, so it ends in the four-argument path with
     * null reasons.
     */
    override suspend fun hangup(callId: String) = suspendCoroutine {
        hangup(callId, VGVoiceAPIImplHangupClosure2x1(it))
    }

    override suspend fun hangup(callId: String, reasonText: String?, reasonCode: String?) = suspendCoroutine {
        hangup(callId, reasonText, reasonCode, VGVoiceAPIImplHangupClosure5x1(it))
    }

    override fun mute(callId: String, callback: (Exception?) -> Unit) {
        executor.submit {
            core.mute(callId, VGVoiceAPIImplMuteClosure1x1(callback))
        }
    }

    override suspend fun mute(callId: String) = suspendCoroutine {
        mute(callId, VGVoiceAPIImplMuteClosure3x1(it))
    }

    @Throws(SolvidorError::class)
    override fun processPushCallInvite(data: String): String? {
        // Extraction and parsing run synchronously before anything is queued, so an exception from
        // them propagates to the caller rather than into a task.
        val pushInvite = core.parsePushCallInvite(data.extractJsonFromPushData())
        // When parsing yields null, nothing is queued and null is returned.
        pushInvite ?: return null

        // Processing is queued with both this API instance and the parsed invite, so the wrapper
        // has access to each.
        executor.submit {
            core.processPushCallInvite(pushInvite, VGVoiceAPIImplProcessPushCallInviteClosure1x1(this@VGVoiceAPIImpl, pushInvite))
        }

        // The call ID is returned as soon as the task is queued, before processing has run.
        // Callers cannot treat it as proof that processing succeeded.
        return pushInvite.callID
    }

    override fun reconnectCall(legId: String, callback: (Exception?) -> Unit) {
        executor.submit {
            core.reconnectCall(legId, VGVoiceAPIImplReconnectCallClosure1x1(callback))
        }
    }

    override suspend fun reconnectCall(legId: String) = suspendCoroutine {
        reconnectCall(legId, VGVoiceAPIImplReconnectCallClosure3x1(it))
    }

    override fun reject(callId: String, callback: (Exception?) -> Unit) {
        executor.submit {
            core.rejectCall(callId, VGVoiceAPIImplRejectClosure1x1(callback))
        }
    }

    override suspend fun reject(callId: String) = suspendCoroutine {
        reject(callId, VGVoiceAPIImplRejectClosure3x1(it))
    }

    /**
     * Fills the remaining say arguments with fixed values: level 1, loop 1, queue true, voice
     * "Amy" and ssml false.
     */
    override fun say(callId: String, text: String, callback: (Exception?) -> Unit) {
        say(callId, text, 1, 1, true, "Amy", false, callback)
    }

    /**
     * Goes through the short callback form, so it uses the same fixed values as that overload.
     */
    override suspend fun say(callId: String, text: String) = suspendCoroutine {
        say(callId, text, VGVoiceAPIImplSayClosure2x1(it))
    }

    override fun say(
        callId: String, text: String, level: Int, loop: Int, queue: Boolean,
        voiceName: String, ssml: Boolean, callback: (Exception?) -> Unit
    ) {
        executor.submit {
            core.say(callId, text, level, loop, queue, voiceName, ssml, VGVoiceAPIImplSayClosure3x1(callback))
        }
    }

    /**
     * Every option is passed explicitly and reaches the core through the full callback overload.
     */
    override suspend fun say(
        callId: String, text: String, level: Int, loop: Int, queue: Boolean, voiceName: String, ssml: Boolean
    ) = suspendCoroutine {
        say(callId, text, level, loop, queue, voiceName, ssml, VGVoiceAPIImplSayClosure5x1(it))
    }

    override fun sendDTMF(callId: String, digits: String, callback: (Exception?) -> Unit) {
        executor.submit {
            core.sendDTMF(callId, digits, VGVoiceAPIImplSendDTMFClosure1x1(callback))
        }
    }

    override suspend fun sendDTMF(callId: String, digits: String) = suspendCoroutine {
        sendDTMF(callId, digits, VGVoiceAPIImplSendDTMFClosure3x1(it))
    }

    /**
     * A null context is forwarded as is; the String result arrives as the callback's second
     * argument.
     */
    override fun serverCall(context: Map<String, String>?, callback: (Exception?, String?) -> Unit) {
        executor.submit {
            core.serverCall(context, VGVoiceAPIImplServerCallClosure1x1(callback))
        }
    }

    /**
     * The continuation wrapper stands in for the two-argument callback, so it receives both the
     * error and the String result.
     */
    override suspend fun serverCall(context: Map<String, String>?) = suspendCoroutine {
        serverCall(context, VGVoiceAPIImplServerCallClosure3x1(it))
    }

    override fun unmute(callId: String, callback: (Exception?) -> Unit) {
        executor.submit {
            core.unmute(callId, VGVoiceAPIImplUnmuteClosure1x1(callback))
        }
    }

    /**
     * As with every suspending method here, the core call is queued on the executor rather than
     * made directly.
     */
    override suspend fun unmute(callId: String) = suspendCoroutine {
        unmute(callId, VGVoiceAPIImplUnmuteClosure3x1(it))
    }
}

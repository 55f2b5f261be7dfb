/*
 * Wraps another VoiceAPI so that each request is recorded without changing its behaviour. Every
 * call logs its arguments at info level, then forwards to the wrapped api. The caller's callback
 * is wrapped with callbackLogger1 or callbackLogger2, depending on whether it receives just an
 * Exception or an Exception and a result. Overloads that omit arguments call the full overload
 * with nulls, so each request is logged once. A listener that is set is wrapped in the same way,
 * so incoming voice events are logged too.
 */
package com.solvidor.clientcore.core.logging

import com.solvidor.clientcore.core.api.VoiceAPI
import com.solvidor.clientcore.core.api.VoiceClientListener
import com.solvidor.clientcore.core.api.models.GetCallLegsParameters
import com.solvidor.clientcore.core.api.models.Leg
import com.solvidor.clientcore.core.api.models.LegsPage

/**
 * Logging wrapper for [VoiceAPI].
 *
 * Logs method invocations and their results.
 *
 * @param api The delegated [VoiceAPI] to perform requests.
 *
 * @param logger An instance of [LoggerAdapter] to add logs to.
 */
class VoiceAPILogger(private val api: VoiceAPI, logger: LoggerAdapter): VoiceAPI {
    /**
     * This property shadows the constructor parameter, so every method below logs under the
     * Api.Voice topic.
     */
    private val logger = logger.withTopic(Topic.Api.Voice)
    
    override fun serverCall(context: Map<String, Any?>?, callback: (Exception?, String?) -> Unit) {
        // The message is passed as a lambda, so the string is not built here. It contains the
        // whole context map.
        logger.i { "serverCall() params: $context" }
        // callbackLogger2 is used because this callback receives an Exception and a String result.
        api.serverCall(context, callback.callbackLogger2(
            logger = logger,
            tag = "serverCall()"
        ))
    }

    override fun serverCall(callback: (Exception?, String?) -> Unit) {
        // The log line comes from the overload it calls, and it shows the params as null.
        serverCall(null, callback)
    }

    override fun reconnectCall(callId: String, callback: (Exception?) -> Unit) {
        logger.i { "reconnectCall() params: $callId" }
        // callbackLogger1 is used because this callback receives only an Exception.
        api.reconnectCall(callId, callback.callbackLogger1(logger, "reconnectCall"))
    }

    override fun getLeg(legId: String, callback: (Exception?, Leg?) -> Unit) {
        logger.i { "getLeg() params: $legId" }
        api.getLeg(legId, callback.callbackLogger2(logger, "getLeg"))
    }

    override fun getCallLegs(
        callId: String,
        parameters: GetCallLegsParameters?,
        callback: (Exception?, LegsPage?) -> Unit
    ) {
        logger.i { "getCallLegs() params: $callId, $parameters" }
        // The parameters may be null and are logged as such.
        api.getCallLegs(callId, parameters, callback.callbackLogger2(logger, "getCallLegs"))
    }

    override fun rejectCall(callId: String, callback: (Exception?) -> Unit) {
        logger.i { "rejectCall() params: $callId" }
        api.rejectCall(callId, callback.callbackLogger1(logger, "rejectCall"))
    }

    override fun answerCall(callId: String, callback: (Exception?) -> Unit) {
        logger.i { "answerCall() params: $callId" }
        api.answerCall(callId, callback.callbackLogger1(logger, "answerCall"))
    }

    override fun hangupCall(callId: String, reasonText: String?,
                            reasonCode: String?, callback: (Exception?) -> Unit) {
        logger.i { "hangupCall() params: $callId, $reasonText, $reasonCode" }
        // reasonText and reasonCode are forwarded unchanged, including when they are null.
        api.hangupCall(callId, reasonText, reasonCode, callback.callbackLogger1(logger, "hangupCall"))
    }

    override fun hangupCall(callId: String, callback: (Exception?) -> Unit) {
        // This routes through the full overload with null reasons, so the log reads "callId, null,
        // null".
        hangupCall(callId, null, null, callback)
    }

    override fun mute(callId: String, callback: (Exception?) -> Unit) {
        logger.i { "mute() params: $callId" }
        api.mute(callId, callback.callbackLogger1(logger, "mute"))
    }

    override fun unmute(callId: String, callback: (Exception?) -> Unit) {
        logger.i { "unmute() params: $callId" }
        api.unmute(callId, callback.callbackLogger1(logger, "unmute"))
    }

    override fun enableEarmuff(callId: String, callback: (Exception?) -> Unit) {
        logger.i { "enableEarmuff() params: $callId" }
        api.enableEarmuff(callId, callback.callbackLogger1(logger, "enableEarmuff"))
    }

    override fun disableEarmuff(callId: String, callback: (Exception?) -> Unit) {
        logger.i { "disableEarmuff() params: $callId" }
        api.disableEarmuff(callId, callback.callbackLogger1(logger, "disableEarmuff"))
    }

    override fun sendDTMF(callId: String, digits: String, callback: (Exception?) -> Unit) {
        // The digits are logged in full as part of the params.
        logger.i { "sendDTMF() params: $callId, $digits" }
        api.sendDTMF(callId, digits, callback.callbackLogger1(logger, "sendDTMF"))
    }

    override fun say(
        callId: String,
        text: String,
        level: Int,
        loop: Int,
        queue: Boolean,
        voiceName: String,
        ssml: Boolean,
        callback: (Exception?) -> Unit
    ) {
        // All seven arguments are written into one line, in the order they are passed on.
        logger.i { "say() params: $callId, $text, $level, $loop, $queue, $voiceName, $ssml" }
        api.say(callId, text, level, loop, queue, voiceName, ssml, callback.callbackLogger1(logger, "say"))
    }

    override fun enableNoiseSuppression(callId: String, callback: (Exception?) -> Unit) {
        logger.i { "enableNoiseSuppression() params: $callId" }
        api.enableNoiseSuppression(callId, callback.callbackLogger1(logger, "enableNoiseSuppression"))
    }

    override fun disableNoiseSuppression(callId: String, callback: (Exception?) -> Unit) {
        logger.i { "disableNoiseSuppression() params: $callId" }
        api.disableNoiseSuppression(callId, callback.callbackLogger1(logger, "disableNoiseSuppression"))
    }

    override fun setVoiceListener(listener: VoiceClientListener?) {
        logger.i { "setVoiceListener() params: $listener" }

        // A non-null listener is wrapped so the events it receives are logged under the same
        // topic. A null listener reaches the wrapped api as null.
        api.setVoiceListener(
            listener?.let {
                VoiceAPIListenerLogger(it, logger)
            } ?: listener
        )
    }
}

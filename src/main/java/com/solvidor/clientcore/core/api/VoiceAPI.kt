/*
 * Declares asynchronous voice-call operations keyed by call or leg id. Each reports its outcome to
 * a callback whose first argument is a nullable Exception. The query methods also pass a nullable
 * result.
 */
package com.solvidor.clientcore.core.api

import com.solvidor.clientcore.core.api.models.GetCallLegsParameters
import com.solvidor.clientcore.core.api.models.Leg
import com.solvidor.clientcore.core.api.models.LegsPage

interface VoiceAPI {
    fun answerCall(callId: String, callback: (Exception?) -> Unit)
    fun hangupCall(callId: String, callback: (Exception?) -> Unit)
    fun sendDTMF(callId: String, digits: String, callback: (Exception?) -> Unit)
    fun rejectCall(callId: String, callback: (Exception?) -> Unit)
    /**
     * This overload of hangupCall also carries a reason text and a reason code.
     */
    fun hangupCall(callId: String, reasonText: String?, reasonCode: String?, callback: (Exception?) -> Unit)
    fun mute(callId: String, callback: (Exception?) -> Unit)
    fun unmute(callId: String, callback: (Exception?) -> Unit)
    fun enableEarmuff(callId: String, callback: (Exception?) -> Unit)
    fun disableEarmuff(callId: String, callback: (Exception?) -> Unit)
    fun enableNoiseSuppression(callId: String, callback: (Exception?) -> Unit)
    fun disableNoiseSuppression(callId: String, callback: (Exception?) -> Unit)
    fun getLeg(legId: String, callback: (Exception?, Leg?) -> Unit)
    /**
     * parameters defaults to null, so callers may pass only callId and the callback. Results
     * arrive as a nullable LegsPage.
     */
    fun getCallLegs(callId: String, parameters: GetCallLegsParameters? = null, callback: (Exception?, LegsPage?) -> Unit)
    fun reconnectCall(callId: String, callback: (Exception?) -> Unit)
    fun say(callId: String, text: String, level: Int, loop: Int, queue: Boolean, voiceName: String, ssml: Boolean, callback: (Exception?) -> Unit)
    fun serverCall(context: Map<String, Any?>?, callback: (Exception?, String?) -> Unit)
    /**
     * This overload has no context. Both serverCall variants deliver a nullable String result.
     */
    fun serverCall(callback: (Exception?, String?) -> Unit)
    fun setVoiceListener(listener: VoiceClientListener?)
}

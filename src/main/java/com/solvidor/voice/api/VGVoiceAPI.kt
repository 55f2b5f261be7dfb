package com.solvidor.voice.api

import com.solvidor.clientcore.core.api.errors.SolvidorError
import com.solvidor.clientcore.core.api.models.GetCallLegsParameters
import com.solvidor.clientcore.core.api.models.Leg
import com.solvidor.clientcore.core.api.models.LegsPage

/**
 * The Voice API interface allows you to make outbound calls and control in-progress calls.
 */
interface VGVoiceAPI {
    /**
     * Answer a call.
     * @param callId The ID of the Call.
     */
    suspend fun answer(callId: String)

    /**
     * Answer a call.
     * This endpoint can stop a call that is ringing or answer a call that is synchronizing with the Legs.
     * @param callId The ID of the Call.
     * @param callback Optional callback with the possible [Exception]
     */
    fun answer(callId: String, callback: (Exception?) -> Unit)

    /**
     * Get the leg information related to a call.
     * @param legId The ID of the leg.
     * @return [Leg] information.
     */
    suspend fun getLeg(legId: String): Leg

    /**
     * Get the leg information related to a call.
     * @param legId The ID of the leg.
     * @param callback Optional callback with the possible [Exception] and [Leg] information.
     */
    fun getLeg(legId: String, callback: (Exception?, Leg?) -> Unit)

    /**
     * Used to get all the leg's information related to a call.
     * @param callId The ID of the Call.
     * @param parameters Filtering parameters for retrieving legs
     * @return [LegsPage] information.
     */
    suspend fun getCallLegs(callId: String, parameters: GetCallLegsParameters?): LegsPage

    /**
     * Used to get all the leg's information related to a call.
     * @param callId The ID of the call.
     * @param parameters Filtering parameters for retrieving legs
     * @param callback Optional callback with the possible [Exception] and the [LegsPage].
     */
    fun getCallLegs(
        callId: String,
        parameters: GetCallLegsParameters?,
        callback: (Exception?, LegsPage?) -> Unit
    )

    /**
     * Enable high pass noise suppression.
     * Suppression must be turned on when the Call to suppress is the originator of the noise.
     * Suppression can be done just in one leg.
     * @param callId The ID of the Call.
     */
    suspend fun enableNoiseSuppression(callId: String)

    /**
     * Enable high pass noise suppression.
     * Suppression must be turned on when the Call to suppress is the originator of the noise.
     * Suppression can be done just in one leg.
     * @param callId The ID of the Call.
     * @param callback Optional callback with the possible [Exception].
     */
    fun enableNoiseSuppression(callId: String, callback: (Exception?) -> Unit)

    /**
     * Disable high pass noise suppression.
     * @param callId The ID of the Call.
     */
    suspend fun disableNoiseSuppression(callId: String)

    /**
     * Disable high pass noise suppression.
     * @param callId The ID of the Call.
     * @param callback Optional callback with the possible [Exception].
     */
    fun disableNoiseSuppression(callId: String, callback: (Exception?) -> Unit)

    /**
     * Earmuffs the audio for the specified Leg ID.
     * @param callId The ID of the Leg.
     */
    suspend fun enableEarmuff(callId: String)

    /**
     * Earmuffs the audio for the specified Leg ID.
     * @param callId The ID of the Leg.
     * @param callback Optional callback with the possible [Exception].
     */
    fun enableEarmuff(callId: String, callback: (Exception?) -> Unit)

    /**
     * Unearmuffs the audio for the specified Leg ID.
     * @param callId The ID of the Leg.
     */
    suspend fun disableEarmuff(callId: String)

    /**
     * Unearmuffs the audio for the specified Leg ID.
     * @param callId The ID of the Leg.
     * @param callback Optional callback with the possible [Exception].
     */
    fun disableEarmuff(callId: String, callback: (Exception?) -> Unit)

    /**
     * Reject an incoming call.
     * @param callId The ID of the Call.
     */
    suspend fun reject(callId: String)

    /**
     * Reject an incoming call.
     * If the call has already been answered and started, then it can't be rejected.
     * This endpoint can stop a call that is ringing or even control a call that is synchronizing the Legs.
     * @param callId The ID of the Call.
     * @param callback Optional callback with the possible [Exception].
     */
    fun reject(callId: String, callback: (Exception?) -> Unit)

    /**
     * Hangup a call.
     * @param callId The ID of the Call.
     * @param reasonText The reason for hanging-up the call.
     * @param reasonCode The code associated with the reason.
     */
    suspend fun hangup(callId: String, reasonText: String?, reasonCode: String?)

    /**
     * Hangup a call.
     * @param callId The ID of the Call.
     */
    suspend fun hangup(callId: String)

    /**
     * Hangup a call.
     * @param callId The ID of the Call.
     * @param reasonText The reason for hanging-up the call.
     * @param reasonCode The code associated with the reason.
     * @param callback Optional callback with the possible [Exception].
     */
    fun hangup(
        callId: String,
        reasonText: String?,
        reasonCode: String?,
        callback: (Exception?) -> Unit
    )

    /**
     * Hangup a call.
     * @param callId The ID of the Call.
     * @param callback Optional callback with the possible [Exception].
     */
    fun hangup(callId: String, callback: (Exception?) -> Unit)

    /**
     * Mute a Call.
     * Mute is a feature that can be enabled during an ongoing Call to stop sending the audio stream, audio will not be transmitted to the user.
     * When muting a Call the whole Conversation also will be muted, meaning that the other Users will not hear each other.
     * Mute can also be applied to a user inside the Conversation, blocking the audio for this specific user, but not impacting other Users audio transmission.
     * @param callId The ID of the Call.
     */
    suspend fun mute(callId: String)

    /**
     * Mute a Call.
     * Mute is a feature that can be enabled during an ongoing Call to stop sending the audio stream, audio will not be transmitted to the user.
     * When muting a Call the whole Conversation also will be muted, meaning that the other Users will not hear each other.
     * Mute can also be applied to a user inside the Conversation, blocking the audio for this specific user, but not impacting other Users audio transmission.
     * @param callId The ID of the Call.
     * @param callback Optional callback with the possible [Exception].
     */
    fun mute(callId: String, callback: (Exception?) -> Unit)

    /**
     * Unmutes a Call.
     * This feature allows a muted Call to be unmutted which restores the ability to transmit audio.
     * When Unmuting a Call the whole Conversation also will be restored and the other Users could be able to hear each other again.
     * If the specific user has a mute applied, then audio transmission for this user still will be blocked.
     * @param callId The ID of the Call.
     */
    suspend fun unmute(callId: String)

    /**
     * Unmutes a Call.
     * This feature allows a muted Call to be unmutted which restores the ability to transmit audio.
     * When Unmuting a Call the whole Conversation also will be restored and the other Users could be able to hear each other again.
     * If the specific user has a mute applied, then audio transmission for this user still will be blocked.
     * @param callId The ID of the Call.
     * @param callback Optional callback with the possible [Exception].
     */
    fun unmute(callId: String, callback: (Exception?) -> Unit)

    /**
     * Used to send DTMF within the Call. Requires value for the digit(s).
     * @param callId The ID of the Call.
     * @param digits 0-9 A ~ D # *.
     */
    suspend fun sendDTMF(callId: String, digits: String)

    /**
     * Used to send DTMF within the Call. Requires value for the digit(s).
     * @param callId The ID of the Call.
     * @param digits 0-9 A ~ D # *.
     * @param callback Optional callback with the possible [Exception].
     */
    fun sendDTMF(callId: String, digits: String, callback: (Exception?) -> Unit)

    /**
     * Used to play synthesized audio into the media stream.
     * @param callId The ID of the Call.
     * @param text The TTS (text) that will be played to all parties.
     * @param level -1 - 1. [Volume of the text played to all parties. Min -1 Max: 1.0]
     * @param loop 0 - 100. [Loops the TTS for x] times, 0 for loop forever or until the Call ends. Limit max: 100.
     * @param queue Switch on / off the 'queue' parameter for audio that is added to the media stream - allowing to have the playing of the TTS cued or to interrupt the current TTS.
     * @param voiceName The name of the voice that used for text-to-speech. Examples: Kendra, Brian, AustralianFemale.
     * @param ssml Provide SSML input to have a control over TTS.
     */
    suspend fun say(
        callId: String,
        text: String,
        level: Int,
        loop: Int,
        queue: Boolean,
        voiceName: String,
        ssml: Boolean
    )

    /**
     * Used to play synthesized audio into the media stream.
     * @param callId The ID of the Call.
     * @param text The TTS (text) that will be played to all parties.
     * @param level -1 - 1. [Volume of the text played to all parties. Min -1 Max: 1.0]
     * @param loop 0 - 100. [Loops the TTS for x] times, 0 for loop forever or until the Call ends. Limit max: 100.
     * @param queue Switch on / off the 'queue' parameter for audio that is added to the media stream - allowing to have the playing of the TTS cued or to interrupt the current TTS.
     * @param voiceName The name of the voice that used for text-to-speech. Examples: Kendra, Brian, AustralianFemale.
     * @param ssml Provide SSML input to have a control over TTS.
     * @param callback Optional callback with the possible [Exception].
     */
    fun say(
        callId: String,
        text: String,
        level: Int,
        loop: Int,
        queue: Boolean,
        voiceName: String,
        ssml: Boolean,
        callback: (Exception?) -> Unit
    )

    /**
     * Used to play synthesized audio into the media stream.
     * @param callId The ID of the Call.
     * @param text The TTS (text) that will be played to all parties.
     */
    suspend fun say(callId: String, text:String)

    /**
     * Used to play synthesized audio into the media stream.
     * @param callId The ID of the Call.
     * @param text The TTS (text) that will be played to all parties.
     * @param callback Optional callback with the possible [Exception].
     */
    fun say(callId: String, text: String, callback: (Exception?) -> Unit)

    /**
     * Create a voice call to the server.
     * @param context The to/from (required) and other parameters necessary to place the call.
     * @return The call ID.
     */
    @Suppress("unused_parameter")
    suspend fun serverCall(context: Map<String, String>?): String

    /**
     * Create a voice call to the server.
     * @param context The to/from (required) and other parameters necessary to place the call.
     * @param callback Optional callback with the possible [Exception] and the call ID.
     */
    fun serverCall(context: Map<String, String>?, callback: (Exception?, String?) -> Unit)

    /**
     * Used to reconnect a previous call.
     * @param legId The ID of the leg.
     */
    suspend fun reconnectCall(legId: String)

    /**
     * Used to reconnect a previous call.
     * @param legId The ID of the leg.
     * @param callback Optional callback with the possible [Exception].
     */
    fun reconnectCall(legId: String, callback: (Exception?) -> Unit)

    /**
     * Processes a push call invite and return the call ID associated with it.
     * @throws SolvidorError
     */
    @Throws(SolvidorError::class)
    fun processPushCallInvite(data: String): String?
}

/*
 * Both device calls dispatch a request whose thunk callback checks the type of the reply and
 * treats anything else as an error. Both parsers decode with the lenient REST serializer: the
 * invite parser throws, while the event parser returns null. Processing an invite dispatches its
 * decoded event straight into the store.
 */
package com.solvidor.clientcore.core.api

import com.solvidor.clientcore.core.actions.CSConversationEvent
import com.solvidor.clientcore.core.actions.DeleteDeviceRequest
import com.solvidor.clientcore.core.actions.DeletedDevice
import com.solvidor.clientcore.core.actions.PushMemberInvitedEvent
import com.solvidor.clientcore.core.actions.SessionStatus
import com.solvidor.clientcore.core.actions.UpdateDevice
import com.solvidor.clientcore.core.actions.UpdateDeviceRequestAndroid
import com.solvidor.clientcore.core.actions.UpdateDeviceRequestIOS
import com.solvidor.clientcore.core.api.errors.SolvidorError
import com.solvidor.clientcore.core.api.errors.invokeCallbackWithError
import com.solvidor.clientcore.core.api.errors.toSolvidorError
import com.solvidor.clientcore.core.api.models.ConversationEvent
import com.solvidor.clientcore.core.middlewares.http.httpMiddlewareSerializer
import com.solvidor.clientcore.core.reducers.SessionReducer
import com.solvidor.clientcore.redux.Action
import com.solvidor.clientcore.redux.Store

/**
 * Registers devices for push and turns push payloads into invites and conversation events. A
 * processed invite enters the store as if it had come over the socket.
 */
internal class PushAPIImpl(
    private val store: Store,
    private val sessionAPI: SessionAPI
) : PushAPI {

    override fun registerDevicePushToken(
        deviceId: String,
        deviceType: String,
        pushToken: String?,
        bundleId: String?,
        isSandbox: Boolean?,
        voipToken: String?,
        callback: Callback<String>
    ) {
        // Android sends only the token, with a null token sent as "". Any deviceType other than
        // "android", not only iOS, builds the iOS request.
        val request = if (deviceType == "android") UpdateDeviceRequestAndroid(deviceId, pushToken.orEmpty())
        else UpdateDeviceRequestIOS(deviceId, pushToken, bundleId, isSandbox, voipToken)
        // On success the callback gets the deviceId passed in, not server data; any other result
        // goes to invokeCallbackWithError.
        store.dispatch(request.toActionInThunk { result ->
            if (result is UpdateDevice) callback(null, deviceId) else invokeCallbackWithError(result, callback)
        })
    }

    override fun unregisterDevicePushToken(deviceId: String, callback: (Exception?) -> Unit) {
        // Success means a DeletedDevice reply; an error or any other reply is passed on as a
        // failure.
        store.dispatch(DeleteDeviceRequest(deviceId).toActionInThunk { result ->
            if (result is DeletedDevice) callback(null) else invokeCallbackWithError(result, callback)
        })
    }

    /**
     * Any decode failure is converted to a SolvidorError before it is thrown.
     */
    @Throws(SolvidorError::class)
    override fun parsePushCallInvite(data: String): PushInvite = try {
        PushInvite(httpMiddlewareSerializer.decodeFromString<PushMemberInvitedEvent>(data))
    } catch (e: Exception) {
        throw e.toSolvidorError()
    }

    /**
     * Never throws: a decode failure, or an event without conversation_id, yields null.
     */
    override fun parsePushConversationEvent(data: String): ConversationEvent? = try {
        httpMiddlewareSerializer.decodeFromString<CSConversationEvent>(data).let { event ->
            event.conversation_id?.let { event.toConversationEvent(it) }
        }
    } catch (e: Exception) {
        null
    }

    /**
     * Same processing with no session check reported.
     */
    override fun processPushCallInvite(invite: PushInvite) = processPushCallInvite(invite, null)

    /**
     * The invite is kept even without a session, so it can be answered once one is created;
     * sessionCheck learns whether a session is active now.
     */
    override fun processPushCallInvite(invite: PushInvite, sessionCheck: ((Boolean) -> Unit)?) {
        // Dispatched without callback meta, so the invite reaches the store even when no session
        // exists.
        store.dispatch(Action(invite.event))
        // Reads the state right after dispatch; the callback gets true only when the session
        // status is Active.
        sessionCheck?.invoke(store.getState(SessionReducer::class).sessionStatus.value is SessionStatus.Active)
    }
}

/*
 * Bridges a native voice client to an Expo JavaScript module. JS first stores a region and
 * endpoints, then createSession or serverCall lazily builds the client, wires its listeners to JS
 * events and uses it. The call-control functions forward an id to the client and settle the
 * promise from its callback; they reject with a "not initialized" error when no client exists.
 * Region and endpoints are read only while the client is being built, so they must be set before
 * the first createSession or serverCall. A leg-to-conversation cache is filled by getLegDetails,
 * pruned by the hangup and invite-cancel listeners, and cleared with the client in OnDestroy.
 */
package expo.modules.vonagevoice

import android.content.Context
import android.util.Log

import com.solvidor.android_core.VGClientInitConfig
import com.solvidor.clientcore.core.api.ClientConfigRegion
import com.solvidor.clientcore.core.api.LoggingLevel
import com.solvidor.voice.api.VoiceClient

import expo.modules.kotlin.Promise
import expo.modules.kotlin.exception.CodedException
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition

class SolvidorVoiceModule : Module() {
  private var client: VoiceClient? = null
  /**
   * Keyed by leg id and written only by getLegDetails, and only when the lookup gave no error and
   * a non-empty conversation id.
   */
  private val conversationIds: MutableMap<String, String> = HashMap()

  /**
   * Held until ensureClient builds the client; once a client exists, changing these has no effect
   * on it.
   */
  private var pendingRegion: String? = null
  private var pendingApiUrl: String? = null
  private var pendingWebsocketUrl: String? = null

  /**
   * The thrown exception reaches ensureClient's callers, whose catch blocks turn it into a
   * rejected promise.
   */
  private fun androidCtx(): Context =
    appContext.reactContext?.applicationContext
      ?: throw IllegalArgumentException("React application context unavailable")

  override fun definition() = ModuleDefinition {
    Name("SolvidorVoice")

    Events(
      EVENT_CALL_INVITE,
      EVENT_LEG_STATUS,
      EVENT_CALL_HANGUP,
      EVENT_INVITE_CANCEL,
      EVENT_SESSION_ERROR,
      EVENT_CONVERSATION,
    )

    AsyncFunction("setRegion") { region: String -> pendingRegion = region }
    // A null or blank value clears the override, leaving the client config's own default URL in
    // place.
    AsyncFunction("setEndpoints") { apiUrl: String?, websocketUrl: String? ->
      pendingApiUrl = apiUrl?.takeIf { it.isNotBlank() }
      pendingWebsocketUrl = websocketUrl?.takeIf { it.isNotBlank() }
    }

    AsyncFunction("createSession") { token: String, promise: Promise ->
      try {
        // The session callback's second argument is ignored; failures while building the client
        // are caught below and reported as "createSession failed".
        ensureClient().createSession(token) { err, _ ->
          if (err == null) promise.resolve(null) else fail(promise, err, "createSession")
        }
      } catch (err: Throwable) { fail(promise, err, "createSession") }
    }
    AsyncFunction("deleteSession") { promise: Promise ->
      val c = client
      // With no client there is nothing to end, so this resolves instead of rejecting like the
      // call-control functions do.
      if (c == null) { promise.resolve(null); return@AsyncFunction }
      c.deleteSession { err ->
        if (err == null) promise.resolve(null) else fail(promise, err, "deleteSession")
      }
    }

    AsyncFunction("serverCall") { callee: Map<String, String>, promise: Promise ->
      try {
        // Success is judged by the returned id, not by err: a null id rejects with err's message,
        // or "unknown error" when err is null too.
        ensureClient().serverCall(callee) { err, id ->
          if (id != null) promise.resolve(mapOf("callId" to id)) else fail(promise, err, "serverCall")
        }
      } catch (err: Throwable) { fail(promise, err, "serverCall") }
    }

    // Falls back to the leg id as conversation id when no client or conversation is known.
    AsyncFunction("getLegDetails") { legId: String, promise: Promise ->
      val c = client
      if (c == null) { promise.resolve(mapOf("conversationId" to legId)); return@AsyncFunction }
      c.getLeg(legId) { err, leg ->
        val conversationId = leg?.conversationId
        // A leg returned alongside an error still resolves with its conversation id below but is
        // not cached.
        if (err == null && !conversationId.isNullOrEmpty()) conversationIds[legId] = conversationId
        promise.resolve(
          if (conversationId.isNullOrEmpty()) mapOf(
            "conversationId" to legId
          ) else mapOf("conversationId" to conversationId)
        )
      }
    }

    AsyncFunction("answer") { id: String, promise: Promise ->
      val c = client
      // noClient makes fail ignore op and error and reject with "Solvidor session not
      // initialized".
      if (c == null) { fail(promise, null, "answer", true); return@AsyncFunction }
      c.answer(id) { err -> settle(promise, err, "answer") }
    }
    AsyncFunction("reject") { id: String, promise: Promise ->
      val c = client
      if (c == null) { fail(promise, null, "reject", true); return@AsyncFunction }
      c.reject(id) { err -> settle(promise, err, "reject") }
    }
    AsyncFunction("hangup") { id: String, promise: Promise ->
      val c = client
      if (c == null) { fail(promise, null, "hangup", true); return@AsyncFunction }
      c.hangup(id) { err -> settle(promise, err, "hangup") }
    }
    AsyncFunction("mute") { id: String, promise: Promise ->
      val c = client
      if (c == null) { fail(promise, null, "mute", true); return@AsyncFunction }
      c.mute(id) { err -> settle(promise, err, "mute") }
    }
    AsyncFunction("unmute") { id: String, promise: Promise ->
      val c = client
      if (c == null) { fail(promise, null, "unmute", true); return@AsyncFunction }
      c.unmute(id) { err -> settle(promise, err, "unmute") }
    }
    AsyncFunction("sendDTMF") { id: String, digits: String, promise: Promise ->
      val c = client
      if (c == null) { fail(promise, null, "sendDTMF", true); return@AsyncFunction }
      c.sendDTMF(id, digits) { err -> settle(promise, err, "sendDTMF") }
    }

    OnDestroy {
      try {
        // The callback is empty and any throw is swallowed, so the state below is always reset
        // even if ending the session fails.
        client?.deleteSession { }
      } catch (_: Throwable) {}
      client = null
      conversationIds.clear()
    }
  }

  /**
   * Returns the cached client if one exists. Otherwise the region name is matched
   * case-insensitively, so "us" becomes US; an unset or unmatched name falls back to US.
   */
  private fun ensureClient(): VoiceClient {
    client?.let { return it }
    val region = pendingRegion
      ?.let { runCatching { ClientConfigRegion.valueOf(it.uppercase()) }.getOrNull() }
      ?: ClientConfigRegion.US
    val config = VGClientInitConfig(LoggingLevel.Error, emptyList(), false, region)
    // Invites come over the websocket (the module has no push-invite function), so callInvite reaches JS.
    config.enableWebsocketInvites = true
    pendingApiUrl?.let { config.apiUrl = it }
    pendingWebsocketUrl?.let { config.websocketUrl = it }
    Log.w("SolvidorVoice", "ensureClient region=$region apiUrl=${config.apiUrl} websocketUrl=${config.websocketUrl} websocketPath=${config.websocketPath}")
    // The non-null assertion turns a null factory result into an exception that createSession and
    // serverCall catch and report.
    val c = SolvidorClientFactory.create(androidCtx(), config)!!
    attachListeners(c)
    client = c
    return c
  }

  private fun attachListeners(c: VoiceClient) {
    c.setCallInviteListener { callId, from, _ ->
      sendEvent(EVENT_CALL_INVITE, mapOf("callId" to callId, "from" to from))
    }
    c.setOnLegStatusUpdate { callId, legId, status ->
      sendEvent(
        EVENT_LEG_STATUS,
        mapOf("callId" to callId, "legId" to legId, "status" to status.toString())
      )
    }
    c.setOnCallHangupListener { callId, callQuality, reason ->
      sendEvent(
        EVENT_CALL_HANGUP,
        mapOf(
          "callId" to callId,
          "reason" to reason.toString(),
          "callQuality" to callQuality.toString()
        )
      )
      // The cache is keyed by leg id, so this drops an entry only when the leg id equals this call
      // id.
      conversationIds.remove(callId)
    }
    c.setCallInviteCancelListener { callId, reason ->
      sendEvent(
        EVENT_INVITE_CANCEL,
        mapOf("callId" to callId, "reason" to reason.toString())
      )
      conversationIds.remove(callId)
    }
    c.setSessionErrorListener { msg ->
      sendEvent(EVENT_SESSION_ERROR, mapOf("message" to msg.toString()))
    }
  }

  private fun settle(promise: Promise, error: Throwable?, op: String) {
    if (error == null) promise.resolve(null) else fail(promise, error, op)
  }

  /**
   * For example, op "answer" with an error message "timeout" rejects with "Solvidor answer failed:
   * timeout".
   */
  private fun fail(promise: Promise, error: Throwable?, op: String, noClient: Boolean = false) {
    promise.reject(
      CodedException(
        if (noClient) "Solvidor session not initialized"
        else "Solvidor $op failed: ${error?.message ?: "unknown error"}"
      )
    )
  }

  /**
   * Event names JS subscribes to; each one must also be listed in Events for sendEvent to deliver
   * it.
   */
  companion object {
    private const val EVENT_CALL_INVITE = "Solvidor-callInvite"
    private const val EVENT_LEG_STATUS = "Solvidor-legStatusUpdate"
    private const val EVENT_CALL_HANGUP = "Solvidor-callHangup"
    private const val EVENT_INVITE_CANCEL = "Solvidor-callInviteCancel"
    private const val EVENT_SESSION_ERROR = "Solvidor-sessionError"
    private const val EVENT_CONVERSATION = "Solvidor-conversationEvent"
  }
}

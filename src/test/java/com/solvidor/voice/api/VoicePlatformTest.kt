/*
 * Runs the voice SDK's session, call, invite, push and lookup operations through VoiceClient
 * against an in-process VoiceServer. Each test gets its own user and client. Listeners append
 * short strings to seen, and the helpers wait for callbacks by idling the main looper until a
 * result or an expected string appears. Server-side effects are checked through the server's legs,
 * events and device map. The server is created on first use, shared by every test in the class and
 * closed after the class.
 */
package com.solvidor.voice.api

import android.os.Looper
import com.solvidor.android_core.VGClientInitConfig
import com.solvidor.android_core.VGError
import com.solvidor.clientcore.core.api.HangupReason
import com.solvidor.clientcore.core.api.LegStatus
import com.solvidor.clientcore.core.api.SessionErrorReason
import com.solvidor.clientcore.core.api.VoiceInviteCancelReason
import com.solvidor.clientcore.core.api.models.GetCallLegsParameters
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import voiceserver.VoiceServer
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger

/** The voice SDK's jobs through VoiceClient against the voice platform stand-in (stubs/voice-server). */
@RunWith(RobolectricTestRunner::class)
class VoicePlatformTest {
    companion object {
        /**
         * Lazy, so the server starts when the first test instance touches it; that one instance
         * serves all tests.
         */
        val server by lazy { VoiceServer() }
        /**
         * Counter that gives each test instance a distinct user name.
         */
        val users = AtomicInteger()
        @JvmStatic @AfterClass fun stop() = server.close()
    }

    /** Each test signs in as a user of its own, so invites reach only its client. */
    val me = "user${users.incrementAndGet()}".also { server.user(it, it) }
    /**
     * Listener events as text, in arrival order; await's timeout message also prints them.
     */
    val seen = CopyOnWriteArrayList<String>()
    val c: VoiceClient = VoiceClient.createClient(RuntimeEnvironment.getApplication(), VGClientInitConfig().apply {
        apiUrl = server.apiUrl(); websocketUrl = server.websocketUrl(); websocketPath = server.websocketPath(); enableWebsocketInvites = true
    })

    /** Idles the main looper (where listeners run) until value() gives non-null. */
    fun <T> await(what: String, value: () -> T?): T {
        // 15-second wall-clock deadline. Each round idles the looper and checks the value, then
        // sleeps 20 ms so work on other threads can progress.
        val end = System.currentTimeMillis() + 15000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { return it }
            if (System.currentTimeMillis() > end) fail("timed out waiting for $what; seen $seen")
            Thread.sleep(20)
        }
    }

    /**
     * Needs an exact match, not a prefix.
     */
    fun saw(what: String) = await(what) { seen.firstOrNull { it == what } }

    /** Runs an SDK call with a callback (error, result) and waits for it. */
    fun <T> result(what: String, start: ((Exception?, T?) -> Unit) -> Unit): Pair<Exception?, T?> {
        // Set by the callback once it runs. await polls it, so a callback delivered on the looper
        // is picked up after idle().
        var done: Pair<Exception?, T?>? = null
        start { e, r -> done = e to r }
        return await(what) { done }
    }

    /**
     * Turns an error from the callback into a failing AssertionError that keeps the error as its
     * cause; otherwise it returns the result, which may be null.
     */
    fun <T> call(what: String, start: ((Exception?, T?) -> Unit) -> Unit): T? =
        result(what, start).also { (e, _) -> if (e != null) throw AssertionError("$what failed", e) }.second

    /**
     * Adapts a one-argument completion callback to call's two-argument form by passing Unit as the
     * result.
     */
    fun done(what: String, start: ((Exception?) -> Unit) -> Unit) { call<Unit>(what) { cb -> start { e -> cb(e, Unit) } } }

    /**
     * Tokens last ten minutes unless a test asks otherwise, and the session id must be non-null.
     */
    fun session(validFor: Duration = Duration.ofMinutes(10)): String =
        call<String>("session") { c.createSession(server.token(me, validFor), null, it) }!!

    /** A session and a server call to a phone number that has answered. */
    fun answeredCall(): String {
        // Set before the call starts so that no leg status is missed; entries read "leg <id>
        // <status>".
        c.setOnLegStatusUpdate { _, leg, status -> seen += "leg $leg $status" }
        session()
        val callId = call<String>("server call") { c.serverCall(mapOf("to" to "15551234"), it) }!!
        // Any leg reaching answered ends the wait, and earlier entries such as ringing stay in
        // seen.
        await("the callee answers") { seen.firstOrNull { it.endsWith(" answered") } }
        return callId
    }

    /**
     * Event types that the server recorded for the call, in the server's order.
     */
    fun legs(callId: String) = server.events(callId).map { it["type"] }

    @Test fun sessionIsCreatedRefreshedAndDeleted() {
        c.setSessionErrorListener { seen += "session error $it" }
        // A 4-second token, refreshed with a 20-minute one before it runs out.
        val id = session(Duration.ofSeconds(4))
        assertTrue(id.startsWith("SES-"))
        done("refresh") { c.refreshSession(server.token(me, Duration.ofMinutes(20)), it) }
        Thread.sleep(5000) // past the first token's end: the refreshed session stays
        done("delete") { c.deleteSession(it) }
        // An empty seen means the session error listener never fired, so the refresh took effect.
        assertEquals(listOf<String>(), seen)
    }

    @Test fun emptyTokenIsRefusedWithTheSessionError() {
        val (e, _) = result<String>("session") { c.createSession("", null, it) }
        assertEquals("session:error:empty-token", (e as VGError).code)
    }

    @Test fun expiredTokenIsRefusedWithTheSessionError() {
        val (e, _) = result<String>("session") { c.createSession(server.token(me, Duration.ofMinutes(-1)), null, it) }
        assertEquals("session:error:expired-token", (e as VGError).code)
    }

    @Test fun sessionErrorWhenTheTokenRunsOut() {
        c.setSessionErrorListener { seen += "session error $it" }
        session(Duration.ofSeconds(3))
        // A 3-second token; await's 15-second window leaves room for the expiry to be reported.
        saw("session error ${SessionErrorReason.TokenExpired}")
    }

    @Test fun serverCallReturnsCallIdAndLegStatusUpdates() {
        val callId = answeredCall()
        // ringing must have been reported on the way to answered.
        assertTrue(seen.any { it.endsWith(" ringing") })
        assertEquals("answered", server.leg(callId)["status"])
    }

    @Test fun muteAndUnmute() {
        c.setOnMutedListener { callId, leg, muted -> seen += "muted $callId $leg $muted" }
        val callId = answeredCall()
        done("mute") { c.mute(callId, it) }
        // The listener gets the call id as both the call and the leg, hence the id twice.
        saw("muted $callId $callId true")
        // The server's own leg record must show mute set in its media state.
        assertEquals(true, (server.leg(callId)["media_state"] as Map<*, *>)["mute"])
        done("unmute") { c.unmute(callId, it) }
        saw("muted $callId $callId false")
    }

    @Test fun earmuffOnAndOff() {
        c.setOnEarmuffListener { callId, leg, on -> seen += "earmuff $callId $leg $on" }
        val callId = answeredCall()
        done("earmuff on") { c.enableEarmuff(callId, it) }
        saw("earmuff $callId $callId true")
        done("earmuff off") { c.disableEarmuff(callId, it) }
        saw("earmuff $callId $callId false")
    }

    @Test fun dtmfIsSent() {
        c.setOnDTMFListener { callId, leg, digits -> seen += "dtmf $callId $leg $digits" }
        val callId = answeredCall()
        done("dtmf") { c.sendDTMF(callId, "123#", it) }
        saw("dtmf $callId $callId 123#")
    }

    @Test fun sayText() {
        val callId = answeredCall()
        done("say") { c.say(callId, "Hello there", it) }
        // Completion of the say call is not enough; the wait is for the server to log
        // audio:say:done.
        await("audio:say:done") { legs(callId).firstOrNull { it == "audio:say:done" } }
    }

    @Test fun hangupEndsTheCall() {
        c.setOnCallHangupListener { callId, _, reason -> seen += "hangup $callId $reason" }
        val callId = answeredCall()
        done("hangup") { c.hangup(callId, it) }
        saw("hangup $callId ${HangupReason.localHangup}")
        // A local hangup leaves the server's leg completed.
        assertEquals("completed", server.leg(callId)["status"])
    }

    @Test fun remoteHangupIsReported() {
        c.setOnCallHangupListener { callId, _, reason -> seen += "hangup $callId $reason" }
        val callId = answeredCall()
        // The server ends the call from its side, and the client must report remoteHangup.
        server.remoteHangup(callId)
        saw("hangup $callId ${HangupReason.remoteHangup}")
    }

    @Test fun legAndCallLegs() {
        val callId = answeredCall()
        val leg = call<com.solvidor.clientcore.core.api.models.Leg>("leg") { c.getLeg(callId, it) }!!
        assertEquals("answered", leg.status)
        // With page size 1, the first page holds only the call's own leg. Its nextCursor fetches
        // the second page, whose single leg has type phone.
        val page = call<com.solvidor.clientcore.core.api.models.LegsPage>("legs") { c.getCallLegs(callId, GetCallLegsParameters(pageSize = 1), it) }!!
        assertEquals(listOf(callId), page.legs.map { it.id })
        val next = call<com.solvidor.clientcore.core.api.models.LegsPage>("next legs") { c.getCallLegs(callId, GetCallLegsParameters(pageSize = 1, cursor = page.nextCursor), it) }!!
        assertEquals("phone", next.legs.single().type)
    }

    @Test fun reconnectCall() {
        val callId = answeredCall()
        done("reconnect") { c.reconnectCall(callId, it) }
        // The reconnect counts as done when the server records rtc:answer for the call.
        await("rtc:answer to the new offer") { legs(callId).firstOrNull { it == "rtc:answer" } }
    }

    @Test fun inviteIsAnswered() {
        c.setCallInviteListener { callId, from, type -> seen += "invite $callId $from $type" }
        session()
        // The server calls this test's user from 15557654; the invite listener receives that
        // caller and the type phone.
        val callId = server.placeCall("15557654", me)
        saw("invite $callId 15557654 phone")
        done("answer") { c.answer(callId, it) }
        assertEquals("answered", server.leg(callId)["status"])
    }

    @Test fun inviteIsRejected() {
        c.setCallInviteListener { callId, _, _ -> seen += "invite $callId" }
        session()
        val callId = server.placeCall("15557654", me)
        saw("invite $callId")
        done("reject") { c.reject(callId, it) }
        // Rejecting ends the leg as completed, the same status a hangup leaves.
        assertEquals("completed", server.leg(callId)["status"])
    }

    @Test fun inviteIsCancelledByTheCaller() {
        c.setCallInviteListener { callId, _, _ -> seen += "invite $callId" }
        c.setCallInviteCancelListener { callId, reason -> seen += "cancel $callId $reason" }
        session()
        val callId = server.placeCall("15557654", me)
        saw("invite $callId")
        // Hanging up before the invite is answered reaches the client as a cancel with
        // RemoteCancel.
        server.remoteHangup(callId)
        saw("cancel $callId ${VoiceInviteCancelReason.RemoteCancel}")
    }

    @Test fun pushTokenIsRegisteredAndUnregistered() {
        session()
        val deviceId = call<String>("register") { c.registerDevicePushToken("fcm-token-1", it) }!!
        // The server maps each registered device id to its token, and unregistering empties the
        // map.
        assertEquals(mapOf(deviceId to "fcm-token-1"), server.devices(me))
        done("unregister") { c.unregisterDevicePushToken(deviceId, it) }
        assertEquals(emptyMap<String, String>(), server.devices(me))
    }

    @Test fun conversationAndUser() {
        val callId = answeredCall()
        // The conversation id is read from the server's leg record, then fetched through the
        // client.
        val cid = server.leg(callId)["conversation_id"] as String
        val conversation = call<com.solvidor.clientcore.core.api.models.Conversation>("conversation") { c.getConversation(cid, it) }!!
        assertEquals(cid, conversation.id)
        val user = call<com.solvidor.clientcore.core.api.models.User>("user") { c.getUser(me, it) }!!
        // user(me, me) registered both values as me, so the name matches.
        assertEquals(me, user.name)
    }
}

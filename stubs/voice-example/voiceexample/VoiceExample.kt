// Stands in for an app that uses the voice SDK (a caller's part), hosted by Robolectric: run with
//   mvn -B -ntp -q test -Dtest=VoiceExample -Dsurefire.failIfNoSpecifiedTests=false [-Dvoice.to=NUMBER]
// It starts the voice platform stand-in, points the SDK at it through VGClientConfig, creates a session,
// places a server call to a number, mutes, sends DTMF, hangs up, then answers a call the stand-in rings
// it with, printing each callback as it comes.
package voiceexample

import android.os.Looper
import com.solvidor.android_core.VGClientInitConfig
import com.solvidor.voice.api.VoiceClient
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import voiceserver.VoiceServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class VoiceExample {
    val lines = mutableListOf<String>()

    fun say(line: String) { println("[voice-example] $line"); lines += line }

    /** Lets the main looper run the SDK's callbacks until a printed line starts with prefix (and ends with suffix). */
    fun waitFor(prefix: String, suffix: String = "") {
        val end = System.currentTimeMillis() + 20000
        while (lines.none { it.startsWith(prefix) && it.endsWith(suffix) }) {
            check(System.currentTimeMillis() < end) { "no \"$prefix...$suffix\" within 20 s" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** What an SDK call's callback reports, printed as "what: ok" or "what: error ...". */
    fun <T> report(what: String): (Exception?, T?) -> Unit = { e, r -> say(if (e != null) "$what: error $e" else "$what: ok${r?.let { " $it" } ?: ""}") }
    fun done(what: String): (Exception?) -> Unit = { e -> say(if (e != null) "$what: error $e" else "$what: ok") }

    @Test fun run() {
        VoiceServer().use { server ->
            server.user("alice", "Alice")
            val client = VoiceClient.createClient(RuntimeEnvironment.getApplication(), VGClientInitConfig().apply {
                apiUrl = server.apiUrl(); websocketUrl = server.websocketUrl(); websocketPath = server.websocketPath()
                enableWebsocketInvites = true
            })
            say("voice platform stand-in at ${server.apiUrl()} and ${server.websocketUrl()}${server.websocketPath()}")
            client.setSessionErrorListener { say("session error $it") }
            client.setOnLegStatusUpdate { callId, legId, status -> say("leg status: call $callId leg $legId $status") }
            client.setOnMutedListener { callId, legId, muted -> say("muted: call $callId leg $legId $muted") }
            client.setOnDTMFListener { callId, legId, digits -> say("dtmf: call $callId leg $legId $digits") }
            client.setOnCallHangupListener { callId, quality, reason -> say("hangup: call $callId $reason (mos ${quality.mos_score})") }
            client.setCallInviteListener { callId, from, type -> say("invite: call $callId from $from ($type)") }
            client.setCallInviteCancelListener { callId, reason -> say("invite cancel: call $callId $reason") }

            client.createSession("", null, report("empty token"))
            waitFor("empty token:")
            client.createSession(server.token("alice", Duration.ofHours(1)), null, report("session created"))
            waitFor("session created:")

            val to = System.getProperty("voice.to", "15551234")
            client.serverCall(mapOf("to" to to), report("server call to $to, call id"))
            waitFor("server call")
            val callId = lines.first { it.startsWith("server call") }.substringAfterLast(' ')
            waitFor("leg status: call $callId", " answered")
            client.mute(callId, done("mute"))
            waitFor("muted:")
            client.sendDTMF(callId, "1234#", done("dtmf"))
            waitFor("dtmf:")
            client.hangup(callId, done("hangup"))
            waitFor("hangup:")

            val incoming = server.placeCall("15557654", "alice")
            waitFor("invite: call $incoming")
            client.answer(incoming, done("answer"))
            waitFor("answer:")
            client.hangup(incoming, done("hangup of the answered call"))
            waitFor("hangup: call $incoming")
            client.deleteSession(done("session deleted"))
            waitFor("session deleted:")
        }
    }
}

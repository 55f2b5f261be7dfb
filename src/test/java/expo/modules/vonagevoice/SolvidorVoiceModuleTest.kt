/*
 * Robolectric tests that drive SolvidorVoiceModule through its module definition the way JS would,
 * against a local VoiceServer. The session helper signs in as alice by calling setEndpoints and
 * then createSession, and it collects every emitted event in the shared events list. Each test
 * then makes async calls through await and checks two things: the server's leg status and the
 * recorded events. One test places a server call and hangs it up. The other has the server ring
 * alice twice, answering the first invite and rejecting the second.
 */
package expo.modules.vonagevoice

import android.os.Looper
import expo.modules.kotlin.AppContext
import expo.modules.kotlin.Promise
import expo.modules.kotlin.exception.CodedException
import expo.modules.kotlin.modules.ModuleDefinitionBuilder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import voiceserver.VoiceServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SolvidorVoiceModuleTest {
  /**
   * settled is written after value or error, and all three are volatile, so a polling thread that
   * sees settled as true also sees the outcome.
   */
  private class Answer : Promise {
    @Volatile var settled = false
    @Volatile var value: Any? = null
    @Volatile var error: CodedException? = null
    override fun resolve(value: Any?) { this.value = value; settled = true }
    override fun reject(exception: CodedException) { error = exception; settled = true }
  }

  private fun waitFor(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 15_000
    // Polls for up to 15 seconds, idling the main looper each round so that work posted there
    // runs. On timeout it returns without failing and leaves the failure to the caller's
    // assertion.
    while (!done() && System.currentTimeMillis() < end) {
      shadowOf(Looper.getMainLooper()).idle()
      Thread.sleep(20)
    }
  }

  private fun ModuleDefinitionBuilder.await(name: String, vararg args: Any?): Any? {
    val answer = Answer()
    call(name, args.toList(), answer)
    waitFor { answer.settled }
    assertTrue("$name settled", answer.settled)
    // A rejection is rethrown, so the test fails with the module's own error.
    answer.error?.let { throw it }
    return answer.value
  }

  private val events = mutableListOf<Pair<String, Map<String, Any?>>>()

  /** The module as JS has it, with a session as alice on the stand-in; its events go to [events]. */
  private fun session(server: VoiceServer): ModuleDefinitionBuilder {
    server.user("alice", "Alice")
    val module = SolvidorVoiceModule()
    module.appContext = AppContext(RuntimeEnvironment.getApplication())
    // Every read and write of events takes its lock, including the polling in the tests below.
    module.appContext.eventListeners += { name, body -> synchronized(events) { events += name to body } }
    val js = module.definition()
    js.await("setEndpoints", server.apiUrl(), server.websocketUrl())
    js.await("createSession", server.token("alice", Duration.ofMinutes(5)))
    return js
  }

  @Test
  fun serverCallReturnsACallIdAndHangupEndsTheCall() {
    VoiceServer().use { server ->
      val js = session(server)

      val callId = (js.await("serverCall", mapOf("to" to "15551234")) as Map<*, *>)["callId"] as String
      waitFor { server.leg(callId)?.get("status") == "answered" }
      assertEquals("answered", server.leg(callId)["status"])

      js.await("hangup", callId)
      waitFor { synchronized(events) { events.any { it.first == "Solvidor-callHangup" } } }
      assertEquals("completed", server.leg(callId)["status"])
      assertTrue(synchronized(events) { events.any { it.first == "Solvidor-callHangup" && it.second["callId"] == callId } })
      js.onDestroy()
    }
  }

  @Test
  fun callInviteReachesJsAndIsAnsweredOrRejected() {
    VoiceServer().use { server ->
      val js = session(server)
      // One session handles both invites in turn: answer leaves the leg answered and reject leaves
      // it completed, so only the answered call needs a hangup.
      for ((function, status) in listOf("answer" to "answered", "reject" to "completed")) {
        val callId = server.placeCall("15557654", "alice")
        val invite = "Solvidor-callInvite" to mapOf("callId" to callId, "from" to "15557654")
        waitFor { synchronized(events) { invite in events } }
        assertTrue(synchronized(events) { invite in events })
        js.await(function, callId)
        assertEquals(status, server.leg(callId)["status"])
        if (function == "answer") js.await("hangup", callId)
      }
      js.onDestroy()
    }
  }
}

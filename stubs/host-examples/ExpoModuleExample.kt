// Stands in for the Expo host of SolvidorVoiceModule and its JS: loads the module by class name as
// the host does from its module list, gives it an AppContext, listens for its events, and calls its
// async functions by name against the voice platform stand-in (stubs/voice-server), and answers and
// rejects the calls the stand-in rings it with. Prints what each call returns and each event.
// Run: mvn -B -ntp -q test -Dtest=ExpoModuleExample -Dsurefire.failIfNoSpecifiedTests=false
import android.os.Looper
import com.facebook.react.bridge.ReactApplicationContext
import expo.modules.kotlin.AppContext
import expo.modules.kotlin.Promise
import expo.modules.kotlin.exception.CodedException
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinitionBuilder
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import voiceserver.VoiceServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ExpoModuleExample {
  private val events = mutableListOf<String>()

  /** The host's looper turns while JS waits: module callbacks and events run on it. */
  private fun waitFor(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 15_000
    while (!done() && System.currentTimeMillis() < end) {
      shadowOf(Looper.getMainLooper()).idle()
      Thread.sleep(20)
    }
  }

  /** JS: `await SolvidorVoice.name(...args)`, printed with what it returns (the error if it rejects). */
  private fun ModuleDefinitionBuilder.js(name: String, vararg args: Any?): Any? {
    var answer: Result<Any?>? = null
    call(name, args.toList(), object : Promise {
      override fun resolve(value: Any?) { answer = Result.success(value) }
      override fun reject(exception: CodedException) { answer = Result.failure(exception) }
    })
    waitFor { answer != null }
    println("$name${args.toList()} -> " + (answer?.fold({ "$it" }, { "rejected: ${it.message}" }) ?: "no answer"))
    return answer?.fold({ it }, { it })
  }

  @Test
  fun run() {
    VoiceServer().use { server ->
      server.user("alice", "Alice")
      val module = Class.forName("expo.modules.vonagevoice.SolvidorVoiceModule").getDeclaredConstructor().newInstance() as Module
      module.appContext = AppContext(ReactApplicationContext(RuntimeEnvironment.getApplication()))
      module.appContext.eventListeners += { name, body ->
        synchronized(events) { events += "$name $body" }
        println("  event $name $body")
      }
      val js = module.definition()
      println("module ${js.name}, events ${js.events}")

      js.js("answer", "no-call")
      js.js("setRegion", "eu")
      js.js("setEndpoints", server.apiUrl(), server.websocketUrl())
      js.js("createSession", server.token("alice", Duration.ofMinutes(10)))

      val callId = (js.js("serverCall", mapOf("to" to "15551234")) as Map<*, *>)["callId"] as String
      waitFor { server.leg(callId)?.get("status") == "answered" }
      js.js("getLegDetails", callId)
      js.js("mute", callId)
      js.js("unmute", callId)
      js.js("sendDTMF", callId, "123")
      js.js("hangup", callId)
      waitFor { synchronized(events) { events.any { it.startsWith("Solvidor-callHangup") } } }

      // The stand-in rings alice twice: JS answers (then hangs up) the first invite and rejects the second.
      for (function in listOf("answer", "reject")) {
        val incoming = server.placeCall("15557654", "alice")
        waitFor { synchronized(events) { events.any { it.startsWith("Solvidor-callInvite") && it.contains(incoming) } } }
        js.js(function, incoming)
        if (function == "answer") js.js("hangup", incoming)
        waitFor { synchronized(events) { events.any { it.contains("callId=$incoming") && it.endsWith("status=completed}") } } }
      }

      js.js("deleteSession")
      js.onDestroy()
      println("OnDestroy: done")
    }
  }
}

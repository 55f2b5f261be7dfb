/*
 * Points VoiceClient at a local port where nothing listens and asks for a session. The callback
 * result is bridged into a CompletableFuture. The test expects no session id and a VGError of type
 * SESSION_ERROR with code session:error:timeout.
 */
package com.solvidor.voice.api

import com.solvidor.android_core.VGClientInitConfig
import com.solvidor.android_core.VGError
import com.solvidor.clientcore.core.api.errors.SolvidorErrorType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.net.ServerSocket
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class VoiceClientTest {

    @Test
    fun createSessionAgainstAClosedPortReportsASessionError() {
        // A port that was free a moment ago: nothing listens there
        val port = ServerSocket(0).use { it.localPort }
        val config = VGClientInitConfig()
        config.apiUrl = "http://127.0.0.1:$port"
        config.websocketUrl = "http://127.0.0.1:$port"
        // The API and websocket URLs both target the closed port, so neither route can connect.
        val client = VoiceClient.createClient(RuntimeEnvironment.getApplication(), config)

        val result = CompletableFuture<Pair<Exception?, String?>>()
        client.createSession("token") { error, sessionId -> result.complete(error to sessionId) }
        // The 30-second bound turns a callback that never comes into a TimeoutException instead of
        // a hung test.
        val (error, sessionId) = result.get(30, TimeUnit.SECONDS)

        assertNull(sessionId)
        assertTrue("$error", error is VGError)
        assertEquals(SolvidorErrorType.SESSION_ERROR, (error as VGError).type)
        assertEquals("session:error:timeout", error.code)
    }
}

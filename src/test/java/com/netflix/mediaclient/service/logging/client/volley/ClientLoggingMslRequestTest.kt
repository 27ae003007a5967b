package com.netflix.mediaclient.service.logging.client.volley

import app.request.ClientLoggingMslUploader
import app.request.TransportStart
import backend.TransportOperations
import com.netflix.cl.model.envelope.LoggingEnvelope
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The client-logging request, through the platform the program's start runs: an envelope of
 * events goes over the GraphQL agent's queue and MSL session to the stand-in's client-logging
 * endpoint, which keeps the events and acknowledges them. (The logging agent that would hand its
 * envelopes to the uploader, Agent2, is still left out of the build: the test hands one over.)
 */
@RunWith(RobolectricTestRunner::class)
class ClientLoggingMslRequestTest {
    companion object {
        @BeforeClass @JvmStatic
        fun backend() {
            TransportStart.backend
        }
    }

    private fun upload(envelope: LoggingEnvelope): Boolean {
        val uploader = ClientLoggingMslUploader(TransportStart.agents(), 10_000L)
        return TransportStart.await(GlobalScope.async(Dispatchers.IO) { uploader.upload(envelope) })
    }

    @Test
    fun anEnvelopeIsSentOverMslAndAcknowledged() {
        val envelope = LoggingEnvelope(UUID.randomUUID().toString())
        envelope.addEvent(JSONObject().put("type", "AppLaunched"))
        envelope.addEvent(JSONObject().put("type", "Focus"))

        val toLogging = { TransportStart.backend.received.count { it.path == TransportOperations.LOGGING_PATH } }
        val before = toLogging()
        assertTrue(upload(envelope))

        val kept = TransportStart.backend.store.get("clientLogs", envelope.id) as List<*>
        assertEquals(listOf("AppLaunched", "Focus"), kept.map { (it as Map<*, *>)["type"] })
        assertTrue(toLogging() > before) // background GraphQL requests may follow it: counted, not the last one
    }

    @Test
    fun anEnvelopeTheEndpointRefusesIsNotAccepted() {
        TransportStart.agents()
        TransportStart.backend.refuse(2003, "not now", 20)
        try {
            assertFalse(upload(LoggingEnvelope(UUID.randomUUID().toString())))
        } finally {
            TransportStart.backend.stopRefusing()
        }
    }
}

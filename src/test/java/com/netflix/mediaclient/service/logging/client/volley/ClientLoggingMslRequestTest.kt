package com.netflix.mediaclient.service.logging.client.volley

import app.request.ClientLoggingMslUploader
import app.request.TransportStart
import backend.TransportOperations
import com.netflix.cl.model.envelope.LoggingEnvelope
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import app.agent2.Agent2
import com.netflix.cl.Logger
import com.netflix.cl.model.ErrorDetails
import com.netflix.cl.model.event.discrete.game.ErrorOccurred
import com.netflix.cl.model.game.ErrorType
import com.netflix.mediaclient.service.NetflixPlatformProvider
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Job 12.3's client-logging request from the program's start: an event the program logs is
 * gathered by the logging agent (Agent2's session controller); when the agent flushes, the batch
 * goes as a LoggingEventsCLv2MslRequest over the GraphQL agent's queue and MSL session to the
 * stand-in's client-logging endpoint, which keeps the events and acknowledges them.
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
    fun aLoggedEventReachesTheLoggingEndpointWhenTheLoggingAgentFlushes() {
        val backend = TransportStart.backend
        TransportStart.agents()
        val marker = UUID.randomUUID().toString()
        Logger.logEvent(ErrorOccurred(null, ErrorType.network, ErrorDetails("-1", marker, null, null, null), null))

        (NetflixPlatformProvider.getNetflixPlatform()!!.getServices().getAgent(Agent2::class.java) as Agent2).flush()

        TransportStart.until { backend.store.values("clientLogs").any { marker in it.toString() } }
        assertTrue(backend.store.values("clientLogs").any { marker in it.toString() })
        assertTrue(backend.received.any { it.path == TransportOperations.LOGGING_PATH })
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

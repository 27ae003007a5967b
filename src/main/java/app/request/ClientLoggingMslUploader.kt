package app.request

import app.agent2.ClientLoggingUploader
import com.netflix.cl.model.envelope.LoggingEnvelope
import com.netflix.mediaclient.service.logging.client.volley.LoggingEventsCLv2MslRequest
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * The client-logging uploader of the logging session (app.agent2.SessionController.uploader): each
 * envelope goes to the client-logging endpoint as a [LoggingEventsCLv2MslRequest] through the
 * GraphQL agent's queue (parked there until the DRM agent is ready); the call waits for the answer,
 * at most [timeoutMs], and must not run on the main thread (where Volley delivers).
 */
class ClientLoggingMslUploader(private val agent: GraphQlAgent, private val timeoutMs: Long = 30_000L) : ClientLoggingUploader {
    override fun upload(envelope: LoggingEnvelope): Boolean {
        val answered = CountDownLatch(1)
        var accepted = false
        val request = LoggingEventsCLv2MslRequest(envelope) { ok ->
            accepted = ok
            answered.countDown()
        }
        if (!agent.enqueue(request) && !agent.pendingRequests.contains(request)) return false
        return answered.await(timeoutMs, TimeUnit.MILLISECONDS) && accepted
    }
}

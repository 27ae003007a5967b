package app.agent2

import com.netflix.cl.model.envelope.LoggingEnvelope

/**
 * Sends one batch of client-logging events to the client-logging endpoint (over MSL, through the
 * transport's ClientLoggingMslRequest); true when the endpoint accepted it.
 */
fun interface ClientLoggingUploader {
    fun upload(envelope: LoggingEnvelope): Boolean
}

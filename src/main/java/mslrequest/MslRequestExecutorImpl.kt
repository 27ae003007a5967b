package mslrequest

import app.deviceauth.MslSessionManager
import com.netflix.msl.MslErrorException
import transport.GraphQlClient

/**
 * Runs a prepared MSL request: up to its attempt count, waiting between attempts as the session
 * manager says and reporting each failure to it. An MSL error the server answered is not retried
 * (the request maps it); the last failure is thrown.
 */
class MslRequestExecutorImpl(@JvmField val sender: MslSessionManager) {

    fun execute(request: GraphQlClient): MslResult {
        val session = request.sessionResult ?: throw IllegalStateException("MSL request has no session")
        var last: Throwable? = null
        for (attempt in 0 until request.maxAttempts) {
            if (request.released) break
            sender.waitForRetry(attempt)
            try {
                val payload = session.exchange()
                return MslResult(200, emptyMap(), payload)
            } catch (e: MslErrorException) {
                throw e
            } catch (e: Exception) {
                last = e
                sender.reportError(attempt, e)
            }
        }
        throw last ?: IllegalStateException("MSL request released")
    }
}

package app.drm2

import app.provisioning.ProvisionRequestHolder
import com.netflix.mediaclient.Log
import java.io.ByteArrayOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Sends a device-provisioning request to the provisioning server the device named (Widevine's
 * protocol: POST to the default URL with the request as the signedRequest parameter) on a
 * background thread, and hands the server's answer, or the failure, to [callback].
 */
class ProvisionTask(
    @JvmField val request: ProvisionRequestHolder,
    @JvmField val callback: ProfileSource,
) : Runnable {

    fun execute() {
        executor.execute(this)
    }

    override fun run() {
        val response = try {
            post()
        } catch (e: Throwable) {
            Log.b(LOG_TAG, "provisioning request failed", e)
            callback.onFailure(e)
            return
        }
        callback.onResponse(response)
    }

    private fun post(): ByteArray {
        if (request.url.isEmpty()) {
            throw IllegalStateException("the device gave no provisioning server")
        }
        val separator = if (request.url.contains('?')) "&" else "?"
        val url = URL(request.url + separator + "signedRequest=" + String(request.data, Charsets.UTF_8))
        val connection = url.openConnection() as HttpURLConnection
        try {
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.connectTimeout = TIMEOUT_MS
            connection.readTimeout = TIMEOUT_MS
            connection.setRequestProperty("Content-Type", "application/json")
            connection.outputStream.use { it.write(ByteArray(0)) }
            val code = connection.responseCode
            if (code !in 200..299) {
                throw IllegalStateException("provisioning server answered $code")
            }
            val out = ByteArrayOutputStream()
            connection.inputStream.use { it.copyTo(out) }
            return out.toByteArray()
        } finally {
            connection.disconnect()
        }
    }

    companion object {
        const val TIMEOUT_MS = 15_000

        @JvmField
        val LOG_TAG: String = StringDecoder.decode("")

        @JvmField
        val START_MESSAGE: String = StringDecoder.decode("")

        private val executor: ExecutorService = Executors.newSingleThreadExecutor { r ->
            Thread(r, "nf_drm_provisioning").apply { isDaemon = true }
        }
    }
}

/*
 * Waits up to five seconds for the device-ID mutex to report ready, logs the outcome, then starts
 * a read of the device-ID store whose result goes to a DeviceIdStoreHandler stamped with the start
 * time. The companion sets the shared decode key before decoding its log strings.
 */
package app.device

import com.netflix.mediaclient.Log
import kotlinx.coroutines.withTimeoutOrNull

class DeviceIdVerifier(private val client: NgpDeviceAuthAgent) {
    suspend fun verify() {
        Log.log(logTag, startMessage)
        // withTimeoutOrNull gives null once 5000 ms pass, so checked is either true or null.
        val checked = withTimeoutOrNull(5000L) {
            DeviceIdCheck(client).check()
        }
        // Comparing with true turns a timeout's null into false.
        Log.log(logTag, prefix + (checked == true))
        val handler = DeviceIdStoreHandler(System.currentTimeMillis(), client)
        client.storeApi.readDeviceIdStore(ProvisionTask(handler))
    }

    companion object {
        private val logTag: String
        private val prefix: String
        private val startMessage: String

        init {
            DeviceIdMutexCallback.key = 3951
            // all strings of this class are decoded in order; only some are kept
            DeviceIdMutexCallback.decode("")
            logTag = DeviceIdMutexCallback.decode("")
            prefix = DeviceIdMutexCallback.decode("")
            DeviceIdMutexCallback.decode("")
            DeviceIdMutexCallback.decode("")
            startMessage = DeviceIdMutexCallback.decode("")
        }
    }
}

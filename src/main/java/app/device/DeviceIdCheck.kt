/*
 * Polls the client's device-ID mutex read until it reports ready and then returns true; there is
 * no other exit, so it loops until a caller's timeout or cancellation stops it.
 */
package app.device

import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine

class DeviceIdCheck(private val client: NgpDeviceAuthAgent) {
    suspend fun check(): Boolean {
        while (true) {
            // Suspends until the read calls back; ResumeCallback kind 0 resumes with the
            // callback's result as a Boolean.
            val ready = suspendCancellableCoroutine<Any?> { continuation ->
                client.storeApi.readDeviceIdMutex(
                    DeviceIdMutexCallback(
                        ResumeCallback(
                            continuation,
                            0
                        )
                    )
                )
            }
            if (ready as Boolean) {
                return true
            }
            delay(200L)
        }
    }
}

package app.device

import com.netflix.nfgsdk.internal.storage.NgpStoreApi

/**
 * Reads the device-id mutex of the shared NGP store: a game holds it while it creates the device
 * id. Tells [callback] true when no game holds it (the device id may be read), false otherwise.
 * Its companion also decodes the strings of this package's device-id classes.
 */
class DeviceIdMutexCallback(@JvmField val callback: (Any?) -> Any?) : NgpStoreApi.ReadListener {
    override fun isResponseValid(response: Any?): Boolean = response == true

    override fun onObviRaReadDone(response: Any?) {
        callback(response != true)
    }

    companion object {
        @JvmField
        var key = 0

        /** The fragment's strings are stored plain, so this hands its input back. */
        @JvmStatic
        fun decode(value: String): String = value
    }
}

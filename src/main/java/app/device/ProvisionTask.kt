package app.device

import com.netflix.nfgsdk.internal.storage.NgpStoreApi

/** Reads the device-id store of the shared NGP store for [handler]: the newest blob with a device id. */
class ProvisionTask(@JvmField val handler: DeviceIdStoreHandler) : NgpStoreApi.ReadListener {
    override fun isResponseValid(response: Any?): Boolean =
        !(response as? NgpStoreApi.NgpDeviceIdStoreBlob)?.deviceIdToken.isNullOrEmpty()

    override fun onObviRaReadDone(response: Any?) {
        handler.onDeviceIdRead(response as NgpStoreApi.NgpDeviceIdStoreBlob?)
    }
}

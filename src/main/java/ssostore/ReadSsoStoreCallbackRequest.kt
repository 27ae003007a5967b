package ssostore

import com.netflix.mediaclient.Log
import com.netflix.mediaclient.service.user.ReadSsoStoreCallback
import com.netflix.nfgsdk.internal.storage.NgpStoreApi

/**
 * A read of the shared SSO store that began at [startedAt] for [tag]: a blob with a token is a
 * valid answer; [callback] hears the blob read (null when the store holds none).
 */
class ReadSsoStoreCallbackRequest(
    private val startedAt: Long,
    private val tag: String,
    private val callback: ReadSsoStoreCallback,
) : NgpStoreApi.Reply {
    override fun isResponseValid(response: Any?): Boolean =
        response is NgpStoreApi.NgpSsoStoreBlob && !response.ssoToken.isNullOrEmpty()

    override fun onObviRaReadDone(response: Any?) {
        Log.debug(tag, "SSO store read in ${System.currentTimeMillis() - startedAt} ms")
        callback.onRead(response as? NgpStoreApi.NgpSsoStoreBlob)
    }
}

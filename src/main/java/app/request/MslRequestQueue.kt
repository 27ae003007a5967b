package app.request

import com.netflix.mediaclient.servicemgr.NetflixDataRequest

/** Takes MSL and HTTPS requests for sending; false when a request was not sent (yet). */
interface MslRequestQueue : CryptoContext {
    fun enqueue(dataRequest: NetflixDataRequest?): Boolean
}

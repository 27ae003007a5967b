package transport

import mslrequest.MslRequestData
import mslrequest.MslSession

/** One MSL request in flight: how often it may be tried, what it sends and its open session. */
open class GraphQlClient(@JvmField val maxAttempts: Int, @JvmField var released: Boolean) {
    @JvmField
    var requestData: MslRequestData? = null

    @JvmField
    var sessionResult: MslSession? = null
}

package cleanup

import transport.GraphQlClient

/** Lets go of an MSL request once it is done: it drops its session and data and can't run again. */
object RequestCleanup {
    @JvmStatic
    fun release(request: GraphQlClient) {
        request.released = true
        request.sessionResult = null
        request.requestData = null
    }
}

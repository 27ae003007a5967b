package D4

import X3.GraphQlClient

/** Sends a request and hands back the response. */
interface NetworkHandler {
    fun handleAuthResponse(request: GraphQlClient?): HttpResponse
}

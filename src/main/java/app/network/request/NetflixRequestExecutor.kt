package app.network.request

import androidx.room.t_2
import app.request.CryptoContext
import app.request.MslRequestQueue
import com.netflix.nfgsdk.internal.graphql.impl.request.NetflixApolloMslVolleyRequest
import engine.RequestEngine
import http.RequestContext
import http.RequestResult
import java.io.IOException
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * [NetflixRequestExecutor] implements the [RequestEngine] interface to initiate MSL requests
 * through backend networking.
 *
 * Constructor injection provides access to backend networking via requestQueue.
 *
 * This is an MSL specific request executor.
 *
 */
class NetflixRequestExecutor(private val requestQueue: CryptoContext) : RequestEngine {

    override suspend fun sendRequest(request: RequestContext): RequestResult = suspendCancellableCoroutine { continuation ->
        ContinuationResponseListener(continuation).run {
            NetflixApolloMslVolleyRequest(request, this).apply {
                // If we cannot enqueue, fail immediately
                (requestQueue as MslRequestQueue).enqueue(this).takeIf { gqlSent ->
                    gqlSent.not()
                }?.let {
                    onFailure(
                        IOException(networkErrorMessage)
                    )
                }

            }
        }.run { continuation.invokeOnCancellation { cancel() } }
    }

    private companion object {
        private val networkErrorMessage = t_2.b("")
    }
}

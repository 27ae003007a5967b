/*
 * Adapts the request's listener callbacks to a suspended coroutine by resuming the given
 * continuation. A network IOException resumes it with a failure. A response resumes it with a
 * RequestResult built from the status code, the headers and the body source.
 */
package app.network.request

import androidx.room.t_2
import com.netflix.nfgsdk.internal.graphql.impl.request.NetflixApolloMslVolleyRequest
import http.RequestResult
import exception.ApiException
import java.io.IOException
import kotlin.Result
import kotlinx.coroutines.CancellableContinuation
import okio.BufferedSource

/**
 * [ContinuationResponseListener] resumes the given continuation with the response or the failure
 * of a [NetflixApolloMslVolleyRequest].
 *
 */
class ContinuationResponseListener(
    private val continuation: CancellableContinuation<RequestResult>
) : NetflixApolloMslVolleyRequest.ResponseListener {
    /**
     * The IOException is kept as the cause of an ApiException, so the suspended caller sees an
     * ApiException.
     */
    override fun onFailure(e: IOException) {
        Result.failure<RequestResult>(ApiException(failureTag, e)).run(continuation::resumeWith)
    }

    /**
     * The headers are copied into a new ArrayList before being stored in the RequestResult.
     */
    override fun onResponse(statusCode: Int, headers: List<d1.b>, source: BufferedSource) {
        (source?.run {
            Result.success(RequestResult(statusCode, ArrayList(headers), this))
        } ?: run {
            Result.failure<RequestResult>(NullPointerException("$errorPrefix$statusCode"))
        }).run(continuation::resumeWith)
    }

    companion object {
        internal val failureTag = t_2.b("")

        private val errorPrefix = t_2.b("")
    }
}

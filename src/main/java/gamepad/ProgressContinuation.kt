package gamepad

import com.netflix.mediaclient.android.app.Status
import sync.RemoteSyncTask

/**
 * Hears how a status request (client.GraphQlClient) ended: [onResult] with the result the backend
 * answered (null when it answered nothing for the query; a result whose status is not OK when the
 * answer's error named the request's parameter), [onStatus] with the failure status otherwise.
 * Both are called on the main thread.
 */
interface ProgressContinuation {
    fun onResult(result: RemoteSyncTask?)

    fun onStatus(status: Status)
}

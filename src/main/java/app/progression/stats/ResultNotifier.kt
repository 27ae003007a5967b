/*
 * Logs the submitted stat's name and value with the result's error code, then hands the same
 * result to the callback unchanged.
 */
package app.progression.stats

import com.netflix.games.Callback
import com.netflix.games.NetflixResult
import com.netflix.games.progression.stats.SubmitStatRecordResult
import com.netflix.mediaclient.Log

class ResultNotifier(
    val result: NetflixResult<SubmitStatRecordResult>,
    val callback: Callback<SubmitStatRecordResult>
) {

    fun notifyResult() {
        // A result with no error is logged with code 0.
        val errorCode = result.error?.code ?: 0

        Log.debug(
            "",
            "${result.data?.submittedStat?.name}" + result.data?.submittedStat?.value + "" + errorCode
        )

        callback.onResult(result)
    }
}

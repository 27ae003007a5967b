/*
 * Extension on LoginConfigLoader that runs the login configuration query through the loader's
 * client and passes the returned data to handleConfigData, which decides between success and
 * failure. Any exception from the query, the cast or that handler is caught here. It is mapped to
 * a status, logged, sent as a password sign-in failure event and passed to callback.onFailure.
 */
package app.auth

import app.exception.ApiRequestException
import app.review.UpdateTask
import com.bumptech.glide.e_2
import com.netflix.cl.Logger
import com.netflix.cl.model.ErrorDetails
import com.netflix.cl.model.event.discrete.game.mobile.SignedInFailedWithErrors
import com.netflix.cl.model.game.mobile.AuthType
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.StatusCode
import com.netflix.mediaclient.android.app.NetflixStatus
import com.netflix.mediaclient.android.app.Status
import com.netflix.nfgsdk.internal.graphql.data.NgpLoginConfigurationQuery

/**
 * Fetches the login configuration and passes it to [LoginConfigLoader.handleConfigData];
 * on error the failure is logged and reported to the callback.
 */
internal suspend fun LoginConfigLoader.fetchLoginConfig() {
    try {
        val query = UpdateTask(1)
        val resp = client.executeQuery(query)
        // A null payload passes the cast and is rejected by handleConfigData, while a payload of
        // another type makes the cast throw and so ends in the catch below.
        handleConfigData(resp.data as NgpLoginConfigurationQuery.Data?)
    } catch (e: Exception) {
        Log.error(e_2.b(""), "${e_2.b("")}${e.localizedMessage}")
        // Request-level errors become LOGIN_CONFIG_REQUEST_ERROR; every other exception, including
        // a failed cast, becomes LOGIN_CONFIG_FAILED.
        val status: Status = when (e) {
            is ApiRequestException -> NetflixStatus(StatusCode.LOGIN_CONFIG_REQUEST_ERROR)
            else -> NetflixStatus(StatusCode.LOGIN_CONFIG_FAILED)
        }
        Log.error(e_2.b(""), "${e_2.b("")}$status")
        Logger.logEvent(
            SignedInFailedWithErrors(
                ErrorDetails(status.statusCode().value.toString(), status.statusCode().name, null, null, null),
                AuthType.password
            )
        )
        callback.onFailure(status)
    }
}

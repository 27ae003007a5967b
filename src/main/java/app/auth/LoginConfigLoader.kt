/*
 * Validates a fetched login configuration payload before it reaches the callback adapter.
 * fetchLoginConfig calls handleConfigData with the query's data. It fails fast with configFailure
 * on a null payload, a missing loginConfiguration or missing loginOptions, and calls onSuccess
 * with the whole payload only when all are present.
 */
package app.auth

import android.content.Context
import app.graphql.GraphQLRepositoryImpl
import app.status2.StatusConstants
import com.bumptech.glide.e_2
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.service.user.LoginConfigCallbackAdapter
import com.netflix.nfgsdk.internal.graphql.data.NgpLoginConfigurationQuery

/**
 * Checks the fetched login-form configuration and hands it to the
 * [LoginConfigCallbackAdapter], or reports a failure when parts are missing.
 */
class LoginConfigLoader(
    context: Context,
    val client: GraphQLRepositoryImpl,
    val callback: LoginConfigCallbackAdapter
) {
    fun handleConfigData(data: NgpLoginConfigurationQuery.Data?) {
        val cb = callback
        if (data == null) {
            Log.error(e_2.b(""), e_2.b(""))
            cb.onFailure(StatusConstants.configFailure)
            return
        }
        if (data.loginConfiguration() == null) {
            Log.error(e_2.b(""), e_2.b(""))
            cb.onFailure(StatusConstants.configFailure)
            return
        }
        // Logged only once the configuration is known to be non-null.
        Log.info(e_2.b(""), "${e_2.b("")}${data.loginConfiguration()}")
        if (data.loginOptions() == null) {
            Log.error(e_2.b(""), e_2.b(""))
            cb.onFailure(StatusConstants.configFailure)
            return
        }
        // Each path through this method ends in exactly one callback call.
        cb.onSuccess(data)
    }
}

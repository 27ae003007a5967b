package app.auth

import com.netflix.mediaclient.android.app.Status
import com.netflix.nfgsdk.internal.graphql.data.NgpLoginConfigurationQuery

/** Hears how a login-configuration fetch ended. */
interface LoginConfigListener {
    fun onFailure(status: Status)
    fun onSuccess(response: NgpLoginConfigurationQuery.Data)
}

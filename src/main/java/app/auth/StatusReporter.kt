/*
 * Loads account data with AccountQuery(1) through the owner's repository and reports to the
 * owner's callback. On success, onSuccess receives the value; on any exception, onFailure receives
 * a Status. Every failure here records an ErrorOccurred event, with no status code exempted.
 */
package app.auth

import app.client.GraphQlClient
import app.core.QueryResponse
import app.graphql.operations.AccountQuery
import app.graphql.operations.AccountQueryData
import h1.ApiException3
import app.status2.StatusConstants
import com.netflix.cl.Logger
import com.netflix.cl.model.event.discrete.game.mobile.ErrorOccurred
import com.netflix.cl.model.game.mobile.ErrorType
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.StatusCode
import com.netflix.mediaclient.android.app.NetflixStatus
import com.netflix.mediaclient.android.app.Status
import com.netflix.nfgsdk.internal.graphql.api.GraphQLRepository

class StatusReporter(val owner: GraphQlClient) {

    suspend fun report() {

        try {
            val op = AccountQuery(1)
            val repo = owner.repository as GraphQLRepository
            val response = repo.a(op)
            val resp = response as QueryResponse
            val data = resp.dataOrThrow()
            val result = data as AccountQueryData
            val value = result.value
            val agent = owner.callback as ManagedAgent
            // onSuccess runs inside the try, so if it throws, the catch also calls onFailure and
            // both callbacks fire for one report.
            agent.onSuccess(value)
        } catch (error: Exception) {
            val tag = reportTag
            val msg = error.localizedMessage
            Log.b(tag, msg ?: "", error)
            val status: Status? = if (error is ApiException3) NetflixStatus(StatusCode.d) else null
            // An ApiException3 maps to StatusCode.d, and anything else falls back to
            // ACCOUNT_ERROR.
            val st = status ?: StatusConstants.ACCOUNT_ERROR
            val errorType = ErrorType.identity
            val code = st.b()
            val codeValue = code.a
            val type = com.netflix.cl.model.game.mobile.Error(code.name, codeValue.toString(), false, null)
            val occurred = ErrorOccurred(errorType, type)
            Logger.logEvent(occurred)
            // This cast sits outside any try, so a callback that is not a ManagedAgent makes
            // report throw.
            val agent = owner.callback as ManagedAgent
            agent.onFailure(st)
        }
    }

    companion object {
        @JvmField
        var reportTag = com.bumptech.glide.e_2.b("")
    }
}

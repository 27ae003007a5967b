/*
 * Runs a handle lookup for its owning HandleStore and routes the outcome. The query data, which
 * may be null, goes to HandleStore.applyResult. Any exception along the way becomes a Status that
 * is logged and passed to the owner's listener; this includes a failed cast and a throw from
 * applyResult itself.
 */
package app.auth

import app.core.QueryResponse
import app.graphql.operations.HandleQuery
import app.graphql.operations.HandleQueryData
import h1.ApiException3
import app.leaderboard.HandleStore
import app.status2.StatusConstants
import com.netflix.cl.Logger
import com.netflix.cl.model.event.discrete.game.mobile.ErrorOccurred
import com.netflix.cl.model.game.mobile.ErrorType
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.StatusCode
import com.netflix.mediaclient.android.app.NetflixStatus
import com.netflix.mediaclient.android.app.Status
import com.netflix.nfgsdk.internal.graphql.api.GraphQLRepository

class ConfigUpdater(val owner: HandleStore) {

    suspend fun update() {

        try {
            val op = HandleQuery(owner.handle as String)
            val repo = owner.repository as GraphQLRepository
            val response = repo.a(op)
            val resp = response as QueryResponse
            val data = resp.data
            // A nullable cast, so a response without data still reaches applyResult as null
            // instead of failing here.
            val d = data as HandleQueryData?
            HandleStore.applyResult(owner, d)
        } catch (error: Exception) {
            val localizedMessage = error.localizedMessage
            val msg = localizedMessage ?: ""
            Log.b(logTag, msg, error)
            // An ApiException3 maps to StatusCode.d, and every other exception falls back to
            // HANDLE_ERROR on the next line.
            val status: Status? = if (error is ApiException3) NetflixStatus(StatusCode.d) else null
            val st = status ?: StatusConstants.HANDLE_ERROR
            // Every failure except StatusCode.s0 is logged as an event
            if (st.b() != StatusCode.s0) {
                Logger.logEvent(ErrorOccurred(ErrorType.identity, com.netflix.cl.model.game.mobile.Error(st.b().name, st.b().a.toString(), false, null)))
            }
            (owner.listener as StatusListener).onStatus(st)
        }
    }

    companion object {
        @JvmField
        var logTag = com.bumptech.glide.e_2.b("")
    }
}

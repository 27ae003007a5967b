package app.auth

import app.graphql.GraphQLRepositoryImpl
import app.leaderboard.HandleStore
import app.request.TransportStart
import auth.AuthStatus
import backend.BackendServer
import backend.SessionOperations
import com.bradeno.civvi.GameStart
import com.netflix.mediaclient.StatusCode
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.service.user.UserAgentImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The session and account status queries, called as their caller would, over the platform's
 * user agent and its GraphQL repository, against the backend stand-in. (Nothing in the first commit calls these classes.)
 */
@RunWith(RobolectricTestRunner::class)
class SessionQueriesFromStartTest {
    companion object {
        @BeforeClass @JvmStatic
        fun backend() {
            BackendServer.shared()
        }
    }

    private fun <T> query(block: suspend UserAgentImpl.() -> T): T {
        val agent = GameStart.userAgent() as UserAgentImpl
        return TransportStart.await(GlobalScope.async(Dispatchers.IO) { agent.block() })
    }

    private suspend fun UserAgentImpl.fetchSessionStatus() = app.session.SessionFetcher(this).fetchStatus()
    private suspend fun UserAgentImpl.fetchSession() = SessionFetcher(getGraphQLRepository() as GraphQLRepositoryImpl).fetchSession()
    private suspend fun UserAgentImpl.reportAccountStatus(callback: ManagedAgent) =
        StatusReporter(app.client.GraphQlClient(getGraphQLRepository(), callback)).report()
    private suspend fun UserAgentImpl.checkHandle(handle: String, listener: StatusListener) =
        ConfigUpdater(HandleStore(handle, getGraphQLRepository(), listener)).update()

    private class Heard : ManagedAgent {
        var value: String? = null
        var failure: Status? = null
        override fun onSuccess(value: String?) { this.value = value }
        override fun onFailure(status: Status) { failure = status }
    }

    @Test
    fun theSessionAccountAndHandleQueriesAnswerForTheSignedInAccount() {
        val backend = BackendServer.shared()
        val profile = GameStart.signIn(backend, "sam@example.com", "pw")!!

        val status = query { fetchSessionStatus() }
        assertEquals(AuthStatus.SUCCESS, status.status)
        assertTrue(backend.store.values(SessionOperations.SESSIONS).contains(status.message))

        val session = query { fetchSession() }
        assertEquals(StatusCode.s1, session.status)
        assertEquals("user-sam@example.com", session.details!!.userGuid)
        assertEquals(profile.profileGuid, session.details!!.toUserProfile()!!.profileGuid)

        val heard = Heard()
        query { reportAccountStatus(heard) }
        assertEquals("CURRENT_MEMBER", heard.value)

        backend.store.put("handles", "taken", "guid-other")
        val statuses = mutableListOf<StatusCode>()
        query { checkHandle("free") { statuses.add(it.statusCode()) } }
        query { checkHandle("taken") { statuses.add(it.statusCode()) } }
        assertEquals(listOf(StatusCode.s1, StatusCode.ALREADY_EXISTS), statuses)
    }

    /** A session the backend ended: the status query answers EMPTY, the session query fails, the account status is an error. */
    @Test
    fun aSessionTheBackendEndedAnswersEmptyAndTheAccountQueriesFail() {
        val backend = BackendServer.shared()
        GameStart.signIn(backend, "kim@example.com", "pw")
        backend.store.table(SessionOperations.SESSIONS).clear()

        val status = query { fetchSessionStatus() }
        assertEquals(AuthStatus.EMPTY, status.status)
        assertNull(status.message)

        val session = query { fetchSession() }
        assertEquals(StatusCode.c, session.status)
        assertNull(session.details)

        val heard = Heard()
        query { reportAccountStatus(heard) }
        assertNull(heard.value)
        assertEquals(StatusCode.ACCOUNT_ERROR, heard.failure!!.statusCode())
    }
}

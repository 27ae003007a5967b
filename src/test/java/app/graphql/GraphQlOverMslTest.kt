package app.graphql

import app.constants.UserData
import app.queries.GraphQlRequest
import app.queries.ValueWrapper
import app.request.TransportStart
import app.stats.StatsScope
import com.apollographql.apollo3.api.ApolloResponse
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.exception.ApolloNetworkException
import com.netflix.mediaclient.StatusCode
import com.netflix.mediaclient.service.webclient.volley.StatusCodeError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * From the program's start: a query goes through GraphQLRepositoryImpl, the
 * Apollo client, the MSL request executor, the GraphQL agent's Volley queue and the MSL session
 * (key exchange, signed messages) to the backend stand-in, and comes back typed; an MSL error
 * answer fails the call as a network error with the status NetworkErrorMapper gives it.
 */
@RunWith(RobolectricTestRunner::class)
class GraphQlOverMslTest {
    companion object {
        @BeforeClass @JvmStatic
        fun backend() {
            TransportStart.backend
        }
    }

    private fun query(): Any {
        val repository = TransportStart.agents().graphQlRepository!!
        return TransportStart.await(GlobalScope.async(Dispatchers.IO) {
            runCatching { repository.query(GraphQlRequest(UserData(Optional.Absent)), StatsScope.DEFAULT, null, false, null) }
        }).getOrElse { it }
    }

    @Test
    fun queryIsAnsweredTypedFromWhatTheBackendStores() {
        val backend = TransportStart.backend
        backend.store.put("deviceSettings", "*", mapOf("flagThree" to true))

        val data = ((query() as ApolloResponse<*>).data as ValueWrapper).value!!

        assertEquals(true, data.flagThree)
        assertEquals(null, data.flagFour)
        assertEquals("DeviceSettings", backend.operationsReceived().last())
        assertTrue(backend.masterTokensIssued() > 0)
        backend.store.table("deviceSettings").clear()
    }

    @Test
    fun anMslErrorAnswerFailsTheQueryWithTheMappedStatus() {
        val backend = TransportStart.backend
        TransportStart.agents()
        val before = backend.received.size
        backend.refuse(4001, "entity auth failed", 20)

        val outcome = query()
        backend.stopRefusing()

        if (outcome !is ApolloNetworkException) fail("expected a network error, got $outcome")
        assertTrue(backend.received.size > before)
        // the refused MSL exchange reaches Volley as a connection failure (no answer read), which
        // NetworkErrorMapper maps to NO_CONNECTION; the Apollo request fails with that status
        val status = generateSequence(outcome as Throwable) { it.cause }.filterIsInstance<StatusCodeError>().first()
        assertEquals(StatusCode.NO_CONNECTION, status.statusCode)
    }
}

package app.http

import app.constants.UserData
import app.queries.GraphQlRequest
import app.queries.ValueWrapper
import app.request.TransportStart
import app.stats.StatsScope
import com.apollographql.apollo3.api.ApolloResponse
import com.apollographql.apollo3.api.Optional
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * From the program's start: the platform's Apollo client sends each operation through
 * HttpBatchInterceptor, which posts it without its document (the gateway knows it by its name),
 * and the answer comes back through ContinuationResponseListener.
 */
@RunWith(RobolectricTestRunner::class)
class HttpBatchFromStartTest {
    companion object {
        @BeforeClass @JvmStatic
        fun backend() {
            TransportStart.backend
        }
    }

    @Test
    fun aQueryIsPostedWithoutItsDocumentAndItsAnswerRead() {
        val backend = TransportStart.backend
        val repository = TransportStart.agents().graphQlRepository!!
        backend.store.put("deviceSettings", "*", mapOf("flagTwo" to true))

        val answer = TransportStart.await(GlobalScope.async(Dispatchers.IO) {
            repository.query(GraphQlRequest(UserData(Optional.Absent)), StatsScope.DEFAULT, null, false, null)
        })

        assertEquals(true, ((answer as ApolloResponse<*>).data as ValueWrapper).value!!.flagTwo)
        val sent = JSONObject(backend.received.last { it.operationName == "DeviceSettings" }.payload)
        assertFalse(sent.has("query"))
        assertEquals("DeviceSettings", sent.getString("operationName"))
        backend.store.table("deviceSettings").clear()
    }
}

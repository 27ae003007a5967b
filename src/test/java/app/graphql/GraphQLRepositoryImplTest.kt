package app.graphql

import app.di.ComponentRegistry
import app.network.client.ApolloClientHolder
import app.network.client.StringDecoder
import app.request.MslRequestQueue
import app.stats.StatsScope
import app.tracing.NetworkCallTracker
import com.apollographql.apollo3.api.ApolloResponse
import com.apollographql.apollo3.api.http.HttpMethod
import com.apollographql.apollo3.exception.ApolloNetworkException
import com.netflix.mediaclient.servicemgr.NetflixDataRequest
import com.netflix.nfgsdk.internal.graphql.impl.request.NetflixApolloMslVolleyRequest
import d1.d_2
import kotlinx.coroutines.runBlocking
import okio.Buffer
import operations.UpdateTask
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * At logic level (the MSL queue answered in place of the stand-in): a query goes out as a
 * POST with its headers through the Apollo client and the MSL request executor, comes back typed,
 * and is traced when the app's component has a call tracker.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class GraphQLRepositoryImplTest {
    private val sent = mutableListOf<d_2>()
    private val tracker = NetworkCallTracker()

    private fun repository(accept: Boolean): GraphQLRepositoryImpl {
        val queue = object : MslRequestQueue {
            override fun enqueue(dataRequest: NetflixDataRequest?): Boolean {
                if (!accept) return false
                val request = dataRequest as NetflixApolloMslVolleyRequest
                sent += request.requestData
                request.listener!!.onResponse(200, emptyList(), Buffer().writeUtf8("{\"data\":{\"items\":[{\"node\":7}]}}"))
                return true
            }
        }
        return GraphQLRepositoryImpl(ApolloClientHolder(StringDecoder("http://127.0.0.1/graphql", queue)))
    }

    @After
    fun tearDown() {
        ComponentRegistry.component = null
    }

    @Test
    fun queryIsPostedWithItsHeadersAndAnsweredTyped() = runBlocking {
        ComponentRegistry.component = object : ComponentRegistry.Component {
            override val metrics = tracker
        }

        val response = repository(true).query(UpdateTask(1), StatsScope.DEFAULT, "ListQuery", false, "{\"v\":1}")

        val data = (response as ApolloResponse<*>).data as UpdateTask.Data
        assertEquals(7, data.items!!.single().node)
        val request = sent.single()
        assertEquals(HttpMethod.Post, request.a)
        assertTrue(request.c.any { it.b == "ListQuery" })
        assertTrue(request.c.any { it.b == "{\"v\":1}" })
        assertTrue(tracker.tracer.recorders.isEmpty())
    }

    @Test
    fun requestTheQueueRefusesFailsAsANetworkError() = runBlocking {
        try {
            repository(false).query(UpdateTask(1), null, null, false, null)
            fail()
        } catch (e: ApolloNetworkException) {
            assertTrue(sent.isEmpty())
        }
    }
}

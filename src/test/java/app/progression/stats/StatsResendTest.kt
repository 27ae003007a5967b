package app.progression.stats

import android.content.Context
import android.net.ConnectivityManager
import com.apollographql.apollo3.api.ApolloResponse
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.exception.ApolloNetworkException
import com.benasher44.uuid.uuid4
import com.bradeno.civvi.GameStart
import com.netflix.games.progression.stats.StatRecord
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.nfgsdk.internal.graphql.api.GraphQLRepository
import java.lang.reflect.Proxy
import kotlin.concurrent.thread
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import statsapi.StatsListData
import statsapi.StatsRequest

/**
 * Stats jobs 5.1 and 5.4 on the stats service the program's start built (GameStart), with a stand-in user agent
 * (no sign-in runs from the start yet) whose GraphQL repository is offline at first: a submitted stat is kept in the
 * store with its failed attempt, and sent in a batch (then removed) when the network the service registered for
 * comes back.
 */
@RunWith(RobolectricTestRunner::class)
class StatsResendTest {
    @Volatile private var online = false
    private val sent = mutableListOf<String>()
    private val repository = object : GraphQLRepository {
        override suspend fun query(query: Query<*>, args: app.stats.StatsScope?, operationName: String?, isPersisted: Boolean, varsJson: String?): Any =
            error("no queries here")

        override suspend fun mutate(mutation: Mutation<*>, operationName: String?, varsJson: String?): Any {
            if (!online) throw ApolloNetworkException("offline")
            val request = mutation as StatsRequest
            synchronized(sent) { sent += request.stats.map { it.name } }
            return ApolloResponse.Builder(request, uuid4(), StatsListData(request.stats.mapTo(ArrayList()) { it.id })).build()
        }
    }
    private val agent = Proxy.newProxyInstance(UserAgent::class.java.classLoader, arrayOf(UserAgent::class.java)) { _, m, _ ->
        when (m.name) {
            "getCurrentProfileGuid" -> "p1"
            "isUserLoggedIn" -> true
            "getGraphQLRepository" -> repository
            else -> null
        }
    } as UserAgent

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            GameStart.idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun aStatSubmittedOfflineIsSentWhenTheNetworkComesBack() {
        keystore.FakeAndroidKeyStore.install()
        val api = GameStart.sdk().statsApi as StatsApiClient
        GameStart.awaitAgents() // the platform's own user agent reaches the service first
        val service = api.service
        UserAgentListener(service).onUserAgentAvailable(agent)

        api.submitStatRecord(StatRecord("kills", 3))
        val stored = { service.executor.submit<List<Int>> { service.storedStats("p1").map { it.attempts } }.get() }
        waitFor { stored() == listOf(1) }
        assertEquals(listOf(1), stored())

        online = true
        val connectivity = service.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val callbacks = shadowOf(connectivity).networkCallbacks.filterIsInstance<NetworkChangeListener>()
        thread { callbacks.single().onAvailable(ShadowNetwork.newInstance(1)) }.join()

        waitFor { stored().isEmpty() }
        assertEquals(emptyList<Int>(), stored())
        assertEquals(listOf("kills"), synchronized(sent) { sent.toList() })
    }
}

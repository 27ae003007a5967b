package stats

import android.app.Application
import com.apollographql.apollo3.api.ApolloResponse
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.exception.ApolloNetworkException
import com.benasher44.uuid.uuid4
import com.google.firebase.messaging.v_2
import com.netflix.games.progression.stats.StatsException
import com.netflix.games.progression.stats.db.Stat
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.nfgsdk.internal.graphql.api.GraphQLRepository
import java.lang.reflect.Proxy
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import statsapi.StatsListData
import statsapi.StatsRequest

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
/** The stats batch submission (logic level): the accepted stats come back; failures carry the game's codes. */
class StatsFetchAllCoroutineTest {
    private val stats = listOf(Stat("k1", "p1", "score", 5, 0, 0, "1"), Stat("k2", "p1", "score", 7, 0, 0, "2"))
    private val sent = mutableListOf<String?>()

    private fun batch(answer: (Mutation<*>) -> Any): v_2 {
        val repository = object : GraphQLRepository {
            override suspend fun query(query: Query<*>, args: app.stats.StatsScope?, operationName: String?, isPersisted: Boolean, varsJson: String?): Any =
                error("no queries here")

            override suspend fun mutate(mutation: Mutation<*>, operationName: String?, varsJson: String?): Any {
                sent += operationName
                return answer(mutation)
            }
        }
        val agent = Proxy.newProxyInstance(UserAgent::class.java.classLoader, arrayOf(UserAgent::class.java)) { _, m, _ ->
            if (m.name == "getGraphQLRepository") repository else null
        } as UserAgent
        return v_2().apply { b_2 = StatsRequest.OPERATION; c_2 = agent; d = stats; e = StatsRequest(stats) }
    }

    @Test
    fun theStatsTheBackendAcceptedComeBack() {
        @Suppress("UNCHECKED_CAST")
        val accepted = runBlocking {
            StatsFetchAllCoroutine(batch { ApolloResponse.Builder(it as StatsRequest, uuid4(), StatsListData(arrayListOf("2"))).build() }).fetchAll()
        } as List<Stat>
        assertEquals(listOf("2"), accepted.map { it.id })
        assertEquals(listOf<String?>(StatsRequest.OPERATION), sent)
    }

    @Test
    fun anUnreachableBackendIsMinusSevenAndOtherFailuresMinusOne() {
        val unreachable = runCatching { runBlocking { StatsFetchAllCoroutine(batch { throw ApolloNetworkException("down") }).fetchAll() } }
        assertEquals(-7, (unreachable.exceptionOrNull() as StatsException).code)
        val noData = runCatching {
            runBlocking { StatsFetchAllCoroutine(batch { ApolloResponse.Builder(it as StatsRequest, uuid4(), null).build() }).fetchAll() }
        }
        assertEquals(-1, (noData.exceptionOrNull() as StatsException).code)
    }
}

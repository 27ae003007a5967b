package app.messaging

import androidx.test.core.app.ApplicationProvider
import app.agent.AgentProvider
import app.agent.BaseAgent
import app.drm.DrmAgent
import app.launch.AppLaunchReporter
import app.stats.StatsScope
import app.status2.StatusConstants
import com.apollographql.apollo3.api.ApolloResponse
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.Query
import com.netflix.cl.Logger
import com.netflix.games.Result
import com.netflix.games.messaging.internal.NotificationToken
import com.netflix.games.messaging.internal.NotificationsService.RegisterNotificationTokenError
import com.netflix.nfgsdk.internal.PlatformClientContext
import com.netflix.nfgsdk.internal.graphql.api.GraphQLRepository
import java.util.UUID
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import mutations.PushDeviceInfoStringSet
import mutations.RegisterTokenData
import mutations.RevokeTokenData
import mutations.RevokeTokenMutation
import mutations.TokenResult
import mutations.TokenResults
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** At logic level (the start does not build the notifications client yet): tokens go to the backend once the DRM agent is ready. */
@RunWith(RobolectricTestRunner::class)
class NotificationsServiceImplTest {
    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()

    /** The backend: answers each push-token mutation with the given success. */
    private class Backend(val success: Boolean) : GraphQLRepository {
        val sent = mutableListOf<Mutation<*>>()
        override suspend fun query(query: Query<*>, args: StatsScope?, operationName: String?, isPersisted: Boolean, varsJson: String?): Any =
            error("no queries expected")

        @Suppress("UNCHECKED_CAST")
        override suspend fun mutate(mutation: Mutation<*>, operationName: String?, varsJson: String?): Any {
            sent += mutation
            val results = TokenResults(listOf(TokenResult(success)))
            val data: Mutation.Data = if (mutation is RevokeTokenMutation) RevokeTokenData(results) else RegisterTokenData(results)
            return ApolloResponse.Builder(mutation as Mutation<Mutation.Data>, UUID.randomUUID(), data).build()
        }
    }

    private class Drm(context: android.content.Context, private val backend: GraphQLRepository) :
        BaseAgent(PlatformClientContext(context), emptyList<Any>()), DrmAgent {
        override fun getAgentName() = "drm"
        override fun getGraphQLRepository() = backend
        fun ready() = completeInit(StatusConstants.statusForS1)
    }

    private fun token(value: String) = (NotificationToken.parse(value) as Result.Success).value

    private fun service(drm: Drm, timeout: kotlin.time.Duration = 5.seconds) =
        NotificationsServiceImpl(context, AgentProvider().apply { register(drm) }, Logger, AppLaunchReporter(29), "", timeout)

    @Test
    fun tokenIsRegisteredOnceTheDrmAgentIsReady() = runBlocking {
        val backend = Backend(true)
        val drm = Drm(context, backend)
        val result = async(Dispatchers.Default) { service(drm).registerNotificationToken(token("tok-1")) }
        drm.ready()
        assertEquals(Result.Success(Unit), result.await())
        assertEquals("tok-1", (backend.sent.single() as PushDeviceInfoStringSet).token)
    }

    @Test
    fun revokeSendsTheRevokeMutation() = runBlocking {
        val backend = Backend(true)
        val drm = Drm(context, backend).apply { ready() }
        assertEquals(Result.Success(Unit), service(drm).revokeNotificationToken(token("tok-2")))
        assertEquals("tok-2", (backend.sent.single() as RevokeTokenMutation).token)
    }

    @Test
    fun backendRefusalIsANetworkFailure() = runBlocking {
        val drm = Drm(context, Backend(false)).apply { ready() }
        val result = service(drm).registerNotificationToken(token("tok-3"))
        assertTrue((result as Result.Failure).error is RegisterNotificationTokenError.Network)
    }

    @Test
    fun aDrmAgentThatNeverGetsReadyTimesOut() = runBlocking {
        val result = service(Drm(context, Backend(true)), 50.milliseconds).registerNotificationToken(token("tok-4"))
        assertEquals(Result.Failure(RegisterNotificationTokenError.Timeout), result)
    }
}

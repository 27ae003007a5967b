package app.achievements

import android.content.Context
import androidx.room.Room
import app.achievements.db.AchievementRepository
import app.achievements.model.ReadReceiptRequest
import app.achievements.model.UnlockRequest
import app.achievements2.PROFILE_VARIABLE
import app.achievements2.RepositoryClient
import app.graphql.query.AchievementsQuery
import app.stats.StatsScope
import achievement.AchievementLogger
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.Operation
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.parseJsonResponse
import com.apollographql.apollo3.exception.ApolloNetworkException
import com.netflix.games.progression.achievements.db.AchievementDatabase
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile
import com.netflix.nfgsdk.internal.graphql.api.GraphQLRepository
import org.json.JSONArray
import org.json.JSONObject
import java.lang.reflect.Proxy

/**
 * The backend's achievements part for the tests: each profile's achievements and unlocks, answering the
 * achievements query and the unlock and read-receipt mutations; [offline] makes every request fail to connect.
 */
class FakeAchievementsBackend(private val achievements: Map<String, List<String>>) : GraphQLRepository {
    val unlocked = mutableMapOf<String, MutableMap<String, String>>()
    val sent = mutableListOf<Operation<*>>()
    var offline = false

    override suspend fun query(query: Query<*>, args: StatsScope?, operationName: String?, isPersisted: Boolean, varsJson: String?): Any =
        answer(query, varsJson)

    override suspend fun mutate(mutation: Mutation<*>, operationName: String?, varsJson: String?): Any = answer(mutation, varsJson)

    private fun answer(operation: Operation<*>, varsJson: String?): Any {
        if (offline) throw ApolloNetworkException("offline")
        sent.add(operation)
        val guid = JSONObject(varsJson!!).getString(PROFILE_VARIABLE)
        val known = achievements[guid].orEmpty()
        val unlocks = unlocked.getOrPut(guid) { mutableMapOf() }
        val data = when (operation) {
            is AchievementsQuery -> JSONObject().put(AchievementsQuery.ROOT, JSONObject().put("edges", JSONArray(known.map { id ->
                val state = unlocks[id]?.let { JSONObject().put("__typename", "AchievementUnlocked").put("dateUnlocked", it) }
                    ?: JSONObject().put("__typename", "AchievementLocked").put("enabled", true)
                JSONObject().put("node", JSONObject().put("id", id).put("lockState", JSONObject().put("state", state)))
            })))
            is UnlockRequest -> JSONObject().put(UnlockRequest.ROOT, JSONArray(operation.achievements.map { item ->
                if (item.achievementId in known) {
                    val time = unlocks.getOrPut(item.achievementId) { TIME }
                    JSONObject().put("__typename", "AchievementUnlockSuccess").put("achievement", JSONObject().put("id", item.achievementId).put("dateUnlocked", time))
                } else {
                    JSONObject().put("__typename", "AchievementUnlockRejected").put("achievementId", item.achievementId).put("message", "unknown")
                }
            }))
            is ReadReceiptRequest -> JSONObject().put(ReadReceiptRequest.ROOT, JSONArray(operation.requests.map { item ->
                JSONObject().put("__typename", "AchievementReadReceiptSuccess").put("achievement", JSONObject().put("id", item.achievementId).put("dateRead", TIME))
            }))
            else -> error("unexpected $operation")
        }
        return operation.parseJsonResponse(JSONObject().put("data", data).toString())
    }

    companion object {
        const val TIME = "2026-12-16T10:00:00Z"
        const val TIME_MS = 1797415200000L

        /** A repository on an in-memory database. */
        fun repository(context: Context) = AchievementRepository(context).also {
            it.database = Room.inMemoryDatabaseBuilder(context, AchievementDatabase::class.java).allowMainThreadQueries().build()
        }

        fun client(backend: GraphQLRepository) = RepositoryClient(AchievementLogger).also { it.repository = backend }

        /** A signed-in user whose current profile is [guid] and whose profiles are [guids]. */
        fun user(guid: String?, vararg guids: String): UserAgent =
            Proxy.newProxyInstance(UserAgent::class.java.classLoader, arrayOf(UserAgent::class.java)) { _, method, _ ->
                when (method.name) {
                    "getCurrentProfileGuid" -> guid
                    "getAllProfiles" -> guids.map { UserProfile(it, it, it) }.toTypedArray()
                    "getCurrentProfile" -> guid?.let { UserProfile(it, it, it) }
                    "getClientContext" -> com.netflix.nfgsdk.internal.PlatformClientContext(androidx.test.core.app.ApplicationProvider.getApplicationContext())
                    "isUserLoggedIn" -> guid != null
                    "hashCode" -> 0
                    "toString" -> "user($guid)"
                    else -> if (method.returnType == Boolean::class.javaPrimitiveType) false else null
                }
            } as UserAgent
    }
}

package app.progression.stats

import android.content.Context
import android.net.ConnectivityManager
import backend.BackendServer
import com.bradeno.civvi.GameStart
import com.netflix.cl.EventSender
import com.netflix.cl.Logger
import com.netflix.games.Callback
import com.netflix.games.NetflixResult
import com.netflix.games.progression.stats.AggregatedStat
import com.netflix.games.progression.stats.StatRecord
import com.netflix.games.progression.stats.SubmitStatRecordResult
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import kotlin.concurrent.thread

/**
 * Stats from the program's start with a signed-in player: the game calls the stats API NetflixGames
 * hands out and the backend stand-in (backend.StatsOperations) keeps what it is sent and sums it.
 */
@RunWith(RobolectricTestRunner::class)
class StatsSignedInFromStartTest {
    companion object {
        @BeforeClass @JvmStatic
        fun backend() {
            BackendServer.shared()
            keystore.FakeAndroidKeyStore.install()
        }
    }

    private val backend = BackendServer.shared()

    @After
    fun reset() {
        backend.stopRefusing()
        Logger.setEventSender(null)
        Logger.reset()
    }

    private fun <T> await(call: (Callback<T>) -> Unit): NetflixResult<T> {
        var answer: NetflixResult<T>? = null
        call { answer = it }
        GameStart.until { answer != null }
        return answer!!
    }

    private fun signedIn(login: String): StatsApiClient {
        GameStart.signIn(backend, login, "pw")
        return GameStart.sdk().statsApi as StatsApiClient
    }

    /** The values of the stat [name] the stand-in was sent. */
    @Suppress("UNCHECKED_CAST")
    private fun received(name: String): List<Long> =
        backend.store.values("stats").map { it as Map<String, Any?> }.filter { it["name"] == name }.map { (it["value"] as Number).toLong() }

    /** The stats the service keeps for [guid] with their failed attempts (read on its executor; the main looper runs meanwhile). */
    private fun kept(api: StatsApiClient, guid: String): List<Pair<String, Int>> {
        val read = api.service.executor.submit<List<Pair<String, Int>>> { api.service.storedStats(guid).map { it.name to it.attempts } }
        GameStart.until { read.isDone }
        return read.get()
    }

    private fun stored(api: StatsApiClient, guid: String) = kept(api, guid).map { it.first }

    @Test
    fun aSubmittedStatIsSentToTheBackend() {
        val api = signedIn("stats1@example.com")
        api.submitStatRecord(StatRecord("kills", 3))
        GameStart.until { received("kills").isNotEmpty() }
        assertEquals(listOf(3L), received("kills"))
    }

    @Test
    fun submitNowAnswersItsCallbackAndTheBackendsRefusal() {
        val api = signedIn("stats2@example.com")
        assertEquals("coins", await<SubmitStatRecordResult> { api.submitStatRecordNow(StatRecord("coins", 5), it) }.data!!.submittedStat!!.name)
        assertEquals(listOf(5L), received("coins"))

        backend.refuse(2003, "unreachable", 100)
        assertEquals(-7, await<SubmitStatRecordResult> { api.submitStatRecordNow(StatRecord("gems", 1), it) }.error!!.code)
        assertEquals(listOf("gems"), stored(api, "guid-stats2@example.com"))
    }

    @Test
    fun theAggregateIsTheBackendsSumAndUnknownOrSignedOutAreErrors() {
        GameStart.awaitAgents()
        val api = GameStart.sdk().statsApi as StatsApiClient
        assertEquals(ContentSource.ERROR_SIGNED_OUT, await<AggregatedStat> { api.getAggregatedStat("score", it) }.error!!.code)

        signedIn("stats3@example.com")
        await<SubmitStatRecordResult> { api.submitStatRecordNow(StatRecord("score", 4), it) }
        await<SubmitStatRecordResult> { api.submitStatRecordNow(StatRecord("score", 6), it) }
        assertEquals(10L, await<AggregatedStat> { api.getAggregatedStat("score", it) }.data!!.value)
        assertEquals(-3001, await<AggregatedStat> { api.getAggregatedStat("neverSubmitted", it) }.error!!.code)
    }

    @Test
    fun statsKeptWhileTheBackendWasUnreachableAreSentWhenTheNetworkComesBack() {
        val api = signedIn("stats4@example.com")
        backend.refuse(2003, "unreachable", 100)
        api.submitStatRecord(StatRecord("laps", 2))
        GameStart.until { kept(api, "guid-stats4@example.com").singleOrNull()?.second ?: 0 > 0 }
        assertEquals(listOf("laps"), stored(api, "guid-stats4@example.com"))
        assertTrue(received("laps").isEmpty())

        backend.stopRefusing()
        val connectivity = api.service.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val listener = shadowOf(connectivity).networkCallbacks.filterIsInstance<NetworkChangeListener>().single { it === api.service.networkListener }
        thread { listener.onAvailable(ShadowNetwork.newInstance(1)) }.join()
        GameStart.until { received("laps").isNotEmpty() }
        assertEquals(listOf(2L), received("laps"))
        assertEquals(emptyList<String>(), stored(api, "guid-stats4@example.com"))
    }

    @Test
    fun aSentStatLeavesTheStoreAfterTheProfilesStatsAreSummarized() {
        val api = signedIn("stats5@example.com")
        val events = mutableListOf<JSONObject>()
        Logger.setEventSender(object : EventSender {
            override fun sendEvent(event: JSONObject, priority: Boolean) { synchronized(events) { events += event } }
        })
        assertNull(await<SubmitStatRecordResult> { api.submitStatRecordNow(StatRecord("deaths", 1), it) }.error)
        assertEquals(emptyList<String>(), stored(api, "guid-stats5@example.com"))
        assertTrue(synchronized(events) { events.any { it.has("records") && it.getJSONArray("records").length() == 1 } })
    }
}

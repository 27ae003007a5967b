package app.progression.stats

import com.bradeno.civvi.GameStart
import com.netflix.games.Callback
import com.netflix.games.NetflixResult
import com.netflix.games.progression.stats.AggregatedStat
import com.netflix.games.progression.stats.StatRecord
import com.netflix.games.progression.stats.SubmitStatRecordResult
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Stats through the API NetflixGames hands out, from the program's start (GameStart), before any user is signed in
 * (the availability error): once the platform's agents started, with nobody signed in both the
 * aggregate and the submission with a callback fail with ContentSource's "signed out" code.
 */
@RunWith(RobolectricTestRunner::class)
class StatsFromStartTest {
    private fun <T> await(call: (Callback<T>) -> Unit): NetflixResult<T> {
        var answer: NetflixResult<T>? = null
        call { answer = it }
        val end = System.currentTimeMillis() + 10_000
        while (answer == null && System.currentTimeMillis() < end) {
            GameStart.idle()
            Thread.sleep(10)
        }
        return answer!!
    }

    @Test
    fun withNobodySignedInRequestsFailWithTheAvailabilityCode() {
        val api = GameStart.sdk().statsApi
        GameStart.awaitAgents()
        val aggregate = await<AggregatedStat> { api.getAggregatedStat("kills", it) }
        val submit = await<SubmitStatRecordResult> { api.submitStatRecordNow(StatRecord("kills", 3), it) }
        assertEquals(ContentSource.ERROR_SIGNED_OUT, aggregate.error!!.code)
        assertEquals(ContentSource.ERROR_SIGNED_OUT, submit.error!!.code)
    }
}

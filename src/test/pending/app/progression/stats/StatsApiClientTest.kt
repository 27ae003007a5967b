package app.progression.stats

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.netflix.games.NetflixGames
import com.netflix.games.NetflixResult
import com.netflix.games.progression.stats.AggregatedStat
import com.netflix.games.progression.stats.StatRecord
import com.netflix.games.progression.stats.SubmitStatRecordResult
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Stats through the API NetflixGames hands out, with no user signed in (jobs 5.2, 5.3's error values). */
@RunWith(RobolectricTestRunner::class)
class StatsApiClientTest {
    private val api = NetflixGames.initialize(ApplicationProvider.getApplicationContext<Application>(), null).statsApi

    private fun <T> await(call: (com.netflix.games.Callback<T>) -> Unit): NetflixResult<T> {
        val done = CountDownLatch(1)
        var answer: NetflixResult<T>? = null
        call { answer = it; done.countDown() }
        while (!done.await(20, TimeUnit.MILLISECONDS)) shadowOf(Looper.getMainLooper()).idle()
        return answer!!
    }

    @Test
    fun signedOutRequestsFailWithTheAvailabilityCode() {
        val aggregate = await<AggregatedStat> { api.getAggregatedStat("kills", it) }
        val submit = await<SubmitStatRecordResult> { api.submitStatRecordNow(StatRecord("kills", 3), it) }
        assertEquals(ContentSource.ERROR_SIGNED_OUT, aggregate.error!!.code)
        assertEquals(ContentSource.ERROR_SIGNED_OUT, submit.error!!.code)
    }
}

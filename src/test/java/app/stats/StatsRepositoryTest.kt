package app.stats

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.logging.StatsLoggingListener
import com.netflix.cl.Logger
import com.netflix.cl.EventSender
import org.json.JSONObject
import java.util.concurrent.Executors
import com.netflix.games.progression.stats.db.Stat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The stats store (logic level): the repository opens the encrypted database under its hidden
 * name (kept in the file named after the database class), deletes a stat after summarizing what the profile
 * still holds, and its own queries read "" (hidden SQL), so the recent-stats read fails as its code does.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StatsRepositoryTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val events = mutableListOf<JSONObject>()
    private val repository = StatsRepository(context, object : StatsLoggingListener {
        override fun gameInfo(): Any? = "session-1"
    }, StatsDatabaseFactory(context))

    init {
        keystore.FakeAndroidKeyStore.install()
        Logger.reset()
        Logger.setEventSender(object : EventSender {
            override fun sendEvent(event: JSONObject, priority: Boolean) {
                events += event
            }
        })
    }

    @Test
    fun deleteSummarizesTheProfilesStatsThenRemovesTheStat() = Executors.newSingleThreadExecutor().submit {
        val dao = repository.getDatabase().statsDao()
        dao.insert(Stat("k1", "p1", "score", 5, 0, 0, "1"))
        dao.insert(Stat("k2", "p1", "time", 9, 0, 0, "2"))

        assertEquals(1, repository.deleteStat(Stat("k1", "p1", "score", 5, 0, 0, "1")))

        assertEquals(listOf("2"), dao.getAll().map { it.id })
        assertTrue(context.getDatabasePath("StatsDatabase").exists())
        val summary = events.single { it.optString("gameInfo") == "session-1" && it.has("records") }
        assertEquals(2, summary.getJSONArray("records").length())
        assertTrue(runCatching { repository.getRecentStats("p1") }.isFailure)
    }.get().let { }
}

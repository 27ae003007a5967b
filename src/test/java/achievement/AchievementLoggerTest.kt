package achievement

import app.achievements.db.AchievementStatus
import app.achievements3.AchievementSource
import com.netflix.cl.EventSender
import com.netflix.cl.Logger
import com.netflix.cl.model.game.AchievementActionType
import com.netflix.games.progression.achievements.Achievement
import com.netflix.games.progression.achievements.db.AchievementEntry
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AchievementLoggerTest {
    private val events = mutableListOf<JSONObject>()

    @Before
    fun collect() {
        // Drains what earlier tests logged while no sender was set (Logger is process-wide).
        Logger.setEventSender(object : EventSender {
            override fun sendEvent(event: JSONObject, priority: Boolean) {}
        })
        Logger.reset()
        Logger.setEventSender(object : EventSender {
            override fun sendEvent(event: JSONObject, priority: Boolean) {
                events += event
            }
        })
    }

    @After
    fun tearDown() {
        Logger.setEventSender(null)
        Logger.reset()
    }

    private fun JSONObject.type(): String = getJSONArray("type").let { it.getString(it.length() - 1) }

    @Test
    fun errorListingUnlockAndSummaryAreLogged() {
        AchievementLogger.reportError(AchievementSource.NOT_FOUND, AchievementActionType.achievementUnlock, "first_win", IllegalStateException("gone"))
        AchievementLogger.logListEnd(AchievementSource.Success, listOf(Achievement("first_win", true)), false, null)
        AchievementLogger.alog(3, "delivered", listOf("first_win"), null)
        AchievementLogger.reportSummary(
            listOf(
                AchievementEntry("p1", "first_win", n = AchievementStatus.PENDING),
                AchievementEntry("p1", "explorer", n = AchievementStatus.EXPIRED, h = 10L, j = 15L),
            ),
        )

        // other tests' background work may log its own events meanwhile: only the achievement ones are looked at
        val events = events.filter { "Achievement" in it.type() }
        assertEquals(listOf("AchievementError", "AchievementEventEnd", "AchievementDelayedDelivery", "SummarizeAchievementsCache"), events.map { it.type() })
        val error = events[0]
        assertEquals("NOT_FOUND", error.getString("source"))
        assertEquals("first_win", error.getJSONArray("achievements").getString(0))
        assertEquals("first_win", events[1].getJSONArray("achievements").getString(0))
        assertEquals(3L, events[2].getLong("delayMs"))

        val records = events[3].getJSONArray("records")
        assertTrue(records.getJSONObject(0).getBoolean("isPending"))
        assertTrue(records.getJSONObject(0).getBoolean("isTracked"))
        assertTrue(records.getJSONObject(1).getBoolean("isExpired"))
        assertFalse(records.getJSONObject(1).getBoolean("isTracked"))
        assertEquals(15L, records.getJSONObject(1).getLong("delayMs"))
    }
}

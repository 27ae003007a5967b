package app.achievements.model

import app.achievements.common.Lookup
import achievement.AchievementLogger
import app.constants.AchievementDao
import app.constants.CaptionType
import app.constants.UnlockSuccessType
import com.apollographql.apollo3.api.composeJsonRequest
import com.apollographql.apollo3.api.json.BufferedSinkJsonWriter
import com.apollographql.apollo3.api.parseJsonResponse
import com.netflix.cl.Logger
import com.netflix.cl.model.game.AchievementActionType
import okio.Buffer
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class UnlockModelTest {
    // the bad time is reported as a CL event: it must not wait in the logger for the next test's event sender
    @After
    fun tearDown() {
        Logger.setEventSender(object : com.netflix.cl.EventSender {
            override fun sendEvent(event: JSONObject, priority: Boolean) = Unit
        })
        Logger.setEventSender(null)
    }

    @Test
    fun unlockRequestSendsItsAchievementsAndReadsEachAnswer() {
        val request = UnlockRequest(listOf(AchievementDao("first_win", "uuid-1"), AchievementDao("explorer", "uuid-2")))
        val buffer = Buffer()
        request.composeJsonRequest(BufferedSinkJsonWriter(buffer))
        val sent = JSONObject(buffer.readUtf8()).getJSONObject("variables").getJSONArray("achievements")
        assertEquals("explorer", sent.getJSONObject(1).getString("achievementId"))

        val items = request.parseJsonResponse(
            """{"data":{"unlockAchievements":[
              {"__typename":"AchievementUnlockSuccess","achievement":{"id":"first_win","dateUnlocked":"2026-12-16T10:00:00Z"}},
              {"__typename":"AchievementUnlockRejected","achievementId":"explorer","message":"unknown"}]}}""",
        ).data!!.items!!
        assertEquals(UnlockSuccessType.type.name, items[0].__typename)
        assertEquals("first_win", items[0].achievement!!.id)
        assertNull(items[0].caption)
        assertEquals(CaptionType.type.name, items[1].__typename)
        assertEquals(UnlockCaptionRef("explorer", "unknown"), items[1].caption)
    }

    @Test
    fun backendTimesAreReadAsEpochMillisAndBadOnesGiveNull() {
        assertEquals(1797415200000L, Lookup.parseTimestamp("2026-12-16T10:00:00Z", AchievementActionType.achievementUnlock, "first_win", AchievementLogger))
        assertNull(Lookup.parseTimestamp("yesterday", AchievementActionType.achievementUnlock, "first_win", AchievementLogger))
    }
}

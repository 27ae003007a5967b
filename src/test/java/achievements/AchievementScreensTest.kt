package achievements

import achievement.notification.AchievementMetadataFactory
import achievement.notification.DialogController
import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.achievements.AchievementSync2
import app.achievements.FakeAchievementsBackend
import app.achievements.common.Lookup
import app.achievements.model.ReadReceiptRequest
import app.achievements.db.AchievementFilter
import app.achievements.db.AchievementStatus
import app.achievements3.AchievementManager
import app.strings.ItemList
import achievementview.AchievementNotificationView
import com.netflix.games.progression.achievements.db.AchievementEntry
import com.netflix.games.progression.achievements.uiInfra.api.models.Achievement
import com.netflix.games.progression.achievements.uiInfra.api.models.AchievementCount
import com.netflix.mediaclient.ui.achievements.AchievementsActivity
import com.netflix.nfgsdk.R
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The achievements screens' data and the unlock banner, at logic level until the program's start runs. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AchievementScreensTest {
    private val context = ApplicationProvider.getApplicationContext<android.app.Application>()
    private val backend = FakeAchievementsBackend(mapOf("p1" to listOf("first_win", "explorer", "veteran")))
    private val manager = AchievementManager(context).also {
        it.repository.database = FakeAchievementsBackend.repository(context).database
        it.userAgent = FakeAchievementsBackend.user("p1", "p1")
        it.graphQl.repository = backend
    }
    private val screens = AchievementsRepositoryImpl(manager)

    private fun store(vararg entries: Pair<String, AchievementStatus>) = runBlocking {
        manager.repository.insertEntries(entries.map { (id, state) -> AchievementEntry("p1", id, n = state, h = if (state == AchievementStatus.LOCKED) null else 1L) })
    }

    @Suppress("UNCHECKED_CAST")
    private fun listed(vararg types: AchievementFilter.Type) =
        runBlocking { (screens.getAchievementsFor(ItemList(types.toList())).first() as List<Achievement>).map { it.id } }

    @Test
    fun countsAreUnlockedOfTotalAndTheFiltersSplitAchievedFromInProgress() {
        store("first_win" to AchievementStatus.UNLOCKED, "explorer" to AchievementStatus.PENDING, "veteran" to AchievementStatus.LOCKED)
        backend.unlocked["p1"] = mutableMapOf("first_win" to FakeAchievementsBackend.TIME)

        val count = runBlocking { screens.getAchievements().first() } as AchievementCount
        assertEquals(listOf(2, 3), listOf(count.unlocked, count.total))
        assertEquals(listOf("first_win", "explorer"), listed(AchievementFilter.ACHIEVED))
        assertEquals(listOf("veteran"), listed(AchievementFilter.IN_PROGRESS))
        val none = runBlocking { AchievementsRepositoryImpl(null).getAchievements().first() } as AchievementCount
        assertEquals(listOf(0, 0), listOf(none.unlocked, none.total))
    }

    /** The views of the banner window shown last. */
    private fun shownViews(): List<View> {
        fun all(view: View): List<View> = listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())
        return all(ShadowDialog.getLatestDialog().window!!.decorView)
    }

    private fun untilTrue(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            Thread.sleep(20)
        }
        assertTrue(condition())
    }

    @Test
    fun resumingShowsTheUnseenUnlockAndATapOpensTheAchievementsScreen() {
        store("first_win" to AchievementStatus.UNLOCKED, "veteran" to AchievementStatus.LOCKED)
        backend.unlocked["p1"] = mutableMapOf("first_win" to FakeAchievementsBackend.TIME)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val host = DialogController(AchievementMetadataFactory("test"), screens)

        host.show(activity, 0L)
        untilTrue { ShadowDialog.getLatestDialog()?.isShowing == true }
        val banner = shownViews().filterIsInstance<AchievementNotificationView>().single()
        assertEquals(context.getString(R.string.achievement_notification_single_title), banner.titleView.text.toString())
        assertEquals("first_win", banner.bodyView.text.toString())

        banner.performClick()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(AchievementsActivity::class.java.name, opened.component!!.className)
        assertEquals(arrayListOf("first_win"), opened.getStringArrayListExtra(AchievementsActivity.EXTRA_IDS))

        // what the banner's background report does once the platform's achievement manager is there: seen, read receipt sent
        runBlocking { AchievementSync2(context, manager.userAgent, manager.repository, manager.manager, manager.clock).sync(listOf("first_win"), Lookup) }
        assertEquals(AchievementStatus.READ, runBlocking { manager.repository.queryEntriesIn("p1", listOf("first_win")).single().n })
        assertTrue(backend.sent.any { it is ReadReceiptRequest })
    }

    @Test
    fun severalUnlocksShowOneBatchedBanner() {
        store("first_win" to AchievementStatus.UNLOCKED, "explorer" to AchievementStatus.UNLOCKED)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        DialogController(AchievementMetadataFactory("test"), screens).show(activity, 0L)

        untilTrue { ShadowDialog.getLatestDialog()?.isShowing == true }
        val texts = shownViews().filterIsInstance<TextView>().filter { it.visibility == View.VISIBLE }.map { it.text.toString() }
        assertEquals(listOf(context.getString(R.string.achievement_notification_batched_title)), texts)
    }
}

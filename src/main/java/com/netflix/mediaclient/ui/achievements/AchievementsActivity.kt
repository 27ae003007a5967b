package com.netflix.mediaclient.ui.achievements

import achievements.AchievementsProvider
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import app.achievements.db.AchievementFilter
import app.strings.ItemList
import com.netflix.games.progression.achievements.uiInfra.api.models.Achievement
import com.netflix.games.progression.achievements.uiInfra.api.models.AchievementStatus
import com.netflix.mediaclient.ui.api.SdkUiApi
import com.netflix.nfgsdk.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * The achievements screen: the current profile's achievements (achieved first, then those in progress), one row
 * each with its title, description and state; the achievements it was opened for ([EXTRA_IDS], e.g. those of an
 * unlock banner) are marked.
 */
class AchievementsActivity : Activity() {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    lateinit var list: LinearLayout
        private set

    /** The achievements shown, as last read. */
    var shown: List<Achievement> = emptyList()
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        list = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        setContentView(ScrollView(this).apply { addView(list) })
        val highlighted = intent.getStringArrayListExtra(EXTRA_IDS).orEmpty().toSet()
        val filter = ItemList(listOf(AchievementFilter.ACHIEVED, AchievementFilter.IN_PROGRESS))
        scope.launch {
            AchievementsProvider.getAchievementsRepo().getAchievementsFor(filter).collect { value ->
                @Suppress("UNCHECKED_CAST")
                show(value as List<Achievement>, highlighted)
            }
        }
    }

    private fun show(achievements: List<Achievement>, highlighted: Set<String>) {
        shown = achievements.sortedBy { it.status !is AchievementStatus.Unlocked }
        list.removeAllViews()
        for (achievement in shown) {
            val state = getString(if (achievement.status is AchievementStatus.Unlocked) R.string.achievement_state_unlocked else R.string.achievement_state_locked)
            list.addView(TextView(this).apply {
                text = listOf(achievement.title, achievement.description, state).filter { it.isNotEmpty() }.joinToString("\n")
                isSelected = achievement.id in highlighted
                tag = achievement.id
            })
        }
    }

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }

    companion object {
        const val EXTRA_IDS = "achievementIds"
        const val EXTRA_FROM_PANEL = "fromPanel"
        const val EXTRA_SESSION_KEY = "sessionKey"

        /** Opens the screen from [context] for the achievements [ids] (an unlock banner's, or none from the panel). */
        @JvmStatic
        fun startAchievementsActivity(context: Context, ids: List<String?>, fromPanel: Boolean, sessionKey: String?) {
            val intent = Intent(context, AchievementsActivity::class.java)
                .putStringArrayListExtra(EXTRA_IDS, ArrayList(ids.filterNotNull()))
                .putExtra(EXTRA_FROM_PANEL, fromPanel)
                .putExtra(EXTRA_SESSION_KEY, sessionKey)
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        /** Makes this screen the one the achievements panel flow opens. */
        @JvmStatic
        fun register(sdkUiApi: SdkUiApi) = sdkUiApi.register(SdkUiApi.Flow.ACHIEVEMENTS_PANEL, AchievementsActivity::class.java)
    }
}

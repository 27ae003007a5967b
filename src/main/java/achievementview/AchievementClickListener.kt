package achievementview

import android.view.View
import com.netflix.games.progression.achievements.uiInfra.api.models.Achievement

/** A tap on the unlock banner [view]: hands the achievements it shows to [onClick] ([kind] is the shrinker's tag). */
class AchievementClickListener(
    private val view: View,
    private val onClick: (List<Achievement>) -> Unit,
    private val achievements: List<Achievement>,
    @Suppress("UNUSED_PARAMETER") kind: Int,
) : View.OnClickListener {
    override fun onClick(clicked: View) {
        if (clicked === view) onClick(achievements)
    }
}

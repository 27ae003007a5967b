/*
 * Wraps the achievements section rendering in a composable lambda object. It holds the title, the
 * counts, the next-content flag, the count arguments, a LiveData for the repeated mini stars, the
 * event handler and a modifier. Each time it composes, it passes all of them unchanged to
 * renderAchievements.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.lifecycle.LiveData
import com.netflix.games.progression.achievements.uiInfra.api.models.AchievementCount
import com.netflix.mediaclient.ui.menu.discoverylanding.DiscoveryMenuFragmentEventHandler

class AchievementsSectionContent(
    private val title: String,
    private val embeddedCount: Int,
    private val hasNextContent: Boolean,
    private val localizedStringArgs: List<AchievementCount>,
    private val miniStarsRepeatCount: LiveData<Any?>,
    private val discoveryMenuFragmentEventHandler: DiscoveryMenuFragmentEventHandler,
    private val modifier: Modifier
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // Passing the arguments by name keeps each value on the right parameter even if
        // renderAchievements reorders its parameters.
        renderAchievements(
            title = title,
            embeddedCount = embeddedCount,
            hasNextContent = hasNextContent,
            localizedStringArgs = localizedStringArgs,
            miniStarsRepeatCount = miniStarsRepeatCount,
            discoveryMenuFragmentEventHandler = discoveryMenuFragmentEventHandler,
            modifier = modifier
        )
    }
}

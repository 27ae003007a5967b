package unnamed

import androidx.annotation.StringRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.J_2
import com.netflix.games.progression.achievements.uiInfra.api.models.AchievementCount
import com.netflix.hawkins.consumer.tokens.Token
import com.netflix.mediaclient.ui.menu.discoverylanding.DiscoveryMenuFragmentEventHandler
import com.netflix.mediaclient.ui.menu.discoverylanding.DiscoveryMenuFragmentEventHandler.Event
import com.netflix.mediaclient.util.testTag
import text.ThemedText
import typography.SubtitleTypography
import typography.TitleTypography

/** Test tags of the landscape game header's parts. */
object GameHeaderLandscapeTags {
    const val TITLE = "discovery.header.title"
    const val PLAY = "discovery.header.play"
    const val ACHIEVEMENTS = "discovery.header.achievements"
}

/**
 * The landscape discovery landing's game header (beside the page): the game the menu was opened
 * over ([title]), its play button ([playText] with the title; shown when [showPlay] and the game
 * has its buttons, [buttons]) that continues to the game, and the achievements count ([achievements],
 * an [AchievementCount]) that opens the achievements.
 */
@Composable
fun renderAchievements(
    title: String?,
    @StringRes playText: Int,
    showPlay: Boolean,
    buttons: Boolean,
    achievements: J_2,
    handler: DiscoveryMenuFragmentEventHandler,
    modifier: Modifier = Modifier,
) {
    val count by achievements.observeAsState()
    Column(modifier.padding(horizontal = 16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        ThemedText(Modifier.testTag(GameHeaderLandscapeTags.TITLE), Token.Color.TextPrimary, title.orEmpty(), TitleTypography)
        if (showPlay && buttons) {
            ThemedText(
                Modifier.testTag(GameHeaderLandscapeTags.PLAY).clickable { handler.handleEvent(Event.OpenContinueToPlay(true)) },
                Token.Color.TextPrimary,
                stringResource(playText, title.orEmpty()),
                SubtitleTypography,
            )
        }
        (count as? AchievementCount)?.let {
            ThemedText(
                Modifier.testTag(GameHeaderLandscapeTags.ACHIEVEMENTS).clickable { handler.handleEvent(Event.OpenAchievements) },
                Token.Color.TextPrimary,
                "${it.unlocked}/${it.total}",
                SubtitleTypography,
            )
        }
    }
}

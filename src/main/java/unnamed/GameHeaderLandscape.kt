package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.lifecycle.LiveData
import app.json2.MenuModel
import com.netflix.mediaclient.ui.menu.discoverylanding.DiscoveryMenuFragmentEventHandler

/**
 * DiscoveryAchievementsSection under its shrunk name, as the landscape home (the game header beside
 * the page) and AchievementsSectionContent call it: the game's title, the play text's resource,
 * whether the count shows, the game's rows ([MenuModel]s), its achievements count source, the handler.
 */
@Composable
fun renderAchievements(
    title: String?,
    embeddedCount: Int,
    hasNextContent: Boolean,
    localizedStringArgs: List<*>,
    miniStarsRepeatCount: LiveData<Any?>,
    discoveryMenuFragmentEventHandler: DiscoveryMenuFragmentEventHandler,
    modifier: Modifier = Modifier,
) = DiscoveryAchievementsSection(
    title.orEmpty(), embeddedCount, hasNextContent, localizedStringArgs.filterIsInstance<MenuModel>(),
    miniStarsRepeatCount, discoveryMenuFragmentEventHandler, modifier,
)

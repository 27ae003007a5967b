package com.netflix.mediaclient.ui.menu.discoverylanding.compose.home

import androidx.annotation.StringRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.LargeTopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.LiveData
import com.bumptech.glide.e_2
import com.netflix.games.progression.achievements.uiInfra.api.models.AchievementCount
import com.netflix.hawkins.consumer.tokens.Token
import com.netflix.mediaclient.ui.menu.discoverylanding.CurrentGame
import com.netflix.mediaclient.ui.menu.discoverylanding.DiscoveryMenuFragmentEventHandler
import com.netflix.mediaclient.ui.menu.discoverylanding.DiscoveryMenuFragmentEventHandler.Event
import com.netflix.mediaclient.util.testTag
import session.AchievementSession
import stream.ValueStream
import text.ThemedText
import theme.TokenColors
import typography.SubtitleTypography
import typography.TitleTypography

/** Test tags of the portrait toolbar's parts. */
object DiscoveryToolbarPortraitTags {
    const val MENU = "discovery.toolbar.menu"
    const val TITLE = "discovery.toolbar.title"
    const val PLAY = "discovery.toolbar.play"
    const val ACHIEVEMENTS = "discovery.toolbar.achievements"
}

/**
 * The discovery landing's toolbar in portrait: the menu button ([onMenuClick] opens the bottom
 * menu), the game the menu was opened over ([menuState], else [toolbarState]) with its play
 * button ([playGameButtonRes]: continue to the game by a click) and the "continue playing" pill
 * ([playRes]) once the page has scrolled, and the achievements count ([fragmentState], an
 * [AchievementCount]) once the achievements session is ready. Nothing shows unless [showToolbar].
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DiscoveryToolbarPortrait(
    sessionState: ValueStream<AchievementSession?>,
    menuState: ValueStream<CurrentGame?>,
    toolbarState: ValueStream<CurrentGame?>,
    @StringRes playGameButtonRes: Int,
    @StringRes playRes: Int,
    scrollBehavior: TopAppBarScrollBehavior,
    showToolbar: Boolean,
    fragmentState: LiveData<Any?>,
    onMenuClick: () -> Unit,
    handler: DiscoveryMenuFragmentEventHandler,
    modifier: Modifier = Modifier,
) {
    if (!showToolbar) return
    val session by e_2.h(sessionState)
    val menuGame by e_2.h(menuState)
    val toolbarGame by e_2.h(toolbarState)
    val count by fragmentState.observeAsState()
    val title = (menuGame ?: toolbarGame)?.title.orEmpty()
    val collapsed = scrollBehavior.state.collapsedFraction > 0.5f
    LargeTopAppBar(
        title = {
            Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                if (collapsed) {
                    ContinuePlayingCollapsed(playRes, handler, Modifier.height(36.dp))
                } else {
                    ThemedText(Modifier.testTag(DiscoveryToolbarPortraitTags.TITLE), Token.Color.TextPrimary, title, TitleTypography)
                    ThemedText(
                        Modifier.testTag(DiscoveryToolbarPortraitTags.PLAY)
                            .clickable { handler.handleEvent(Event.OpenContinueToPlay(true)) },
                        Token.Color.TextPrimary,
                        stringResource(playGameButtonRes, title),
                        SubtitleTypography,
                    )
                }
            }
        },
        navigationIcon = {
            ThemedText(
                Modifier.padding(12.dp).testTag(DiscoveryToolbarPortraitTags.MENU).clickable { onMenuClick() },
                Token.Color.TextPrimary,
                "\u2630",
                TitleTypography,
            )
        },
        actions = {
            val achievements = count as? AchievementCount
            if (session?.isReady == true && achievements != null) {
                Row(Modifier.padding(12.dp)) {
                    ThemedText(
                        Modifier.testTag(DiscoveryToolbarPortraitTags.ACHIEVEMENTS)
                            .clickable { handler.handleEvent(Event.OpenAchievements) },
                        Token.Color.TextPrimary,
                        "${achievements.unlocked}/${achievements.total}",
                        SubtitleTypography,
                    )
                }
            }
        },
        scrollBehavior = scrollBehavior,
        colors = TopAppBarDefaults.largeTopAppBarColors(containerColor = TokenColors.color(Token.Color.p1)),
        modifier = modifier,
    )
}

package com.netflix.mediaclient.ui.menu.discoverylanding.compose.common

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.LiveData
import com.bumptech.glide.e_2
import com.netflix.hawkins.consumer.tokens.Token
import com.netflix.mediaclient.ui.menu.MenuAboutGame
import com.netflix.mediaclient.ui.menu.discoverylanding.DiscoveryMenuFragmentEventHandler
import com.netflix.mediaclient.ui.menu.discoverylanding.DiscoveryMenuFragmentEventHandler.Event
import com.netflix.mediaclient.util.testTag
import com.netflix.nfgsdk.R
import session.AchievementSession
import stream.ValueStream
import text.ThemedText
import theme.TokenColors
import typography.SubtitleTypography

/** Test tags of the bottom menu's entries. */
object BottomMenuTags {
    const val ACHIEVEMENTS = "discovery.menu.achievements"
    const val SWITCH_PROFILE = "discovery.menu.switchProfile"
}

/**
 * The discovery landing's bottom menu (a sheet): the achievements (once the achievements session
 * ([sessionState]; the profile gate's holds no session) is ready), switching profile, and the about section ([bottomMenuState], a [MenuAboutGame]).
 * Choosing an entry hands its event to [handler] and closes the menu ([onDismiss]).
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BottomMenu(
    sessionState: ValueStream<*>,
    handler: DiscoveryMenuFragmentEventHandler,
    bottomMenuState: LiveData<Any?>,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val state by e_2.h(sessionState)
    val session = state as? AchievementSession
    ModalBottomSheet(onDismissRequest = onDismiss, modifier = modifier, containerColor = TokenColors.color(Token.Color.p1_2)) {
        Column(Modifier.fillMaxWidth().padding(16.dp)) {
            if (session?.isReady == true) {
                Entry(stringResource(R.string.g2g_discovery_menu_achievements), BottomMenuTags.ACHIEVEMENTS) {
                    handler.handleEvent(Event.OpenAchievements)
                    onDismiss()
                }
            }
            Entry(stringResource(R.string.g2g_discovery_menu_switch_profile), BottomMenuTags.SWITCH_PROFILE) {
                handler.handleEvent(Event.OpenProfileSelector)
                onDismiss()
            }
            @Suppress("UNCHECKED_CAST")
            AboutGame(bottomMenuState as LiveData<MenuAboutGame?>)
        }
    }
}

@Composable
private fun Entry(text: String, tag: String, onClick: () -> Unit) {
    ThemedText(
        Modifier.fillMaxWidth().padding(vertical = 12.dp).testTag(tag).clickable(onClick = onClick),
        Token.Color.TextPrimary,
        text,
        SubtitleTypography,
    )
}

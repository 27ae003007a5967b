/*
 * Builds a landscape top app bar from Material 3's TopAppBar with an empty title. A profile icon
 * for the given profile sits in the navigation slot and calls onClick when tapped. An image whose
 * address comes from a StateFlow is pinned to the far end of the actions slot. The caller's scroll
 * behavior is passed straight to the bar, and its background color comes from a theme token.
 */
package com.netflix.mediaclient.ui.menu.discoverylanding.compose.home

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import com.bumptech.glide.e_2
import com.netflix.hawkins.consumer.tokens.Token
import com.netflix.imageloader.AsyncImage
import com.netflix.mediaclient.util.ModifierUtil
import profiles.ProfileEntry
import kotlinx.coroutines.flow.StateFlow
import theme.ColorTokens

// Test tags
private inline val iconTestTag get() = decryptString("")

/**
 * Both tags are getters, so each read calls decryptString again rather than caching the result.
 */
private inline val imageTestTag get() = decryptString("")


@Composable
fun DiscoveryToolbarLandscape(
    profile: ProfileEntry,
    profileState: StateFlow<String?>,
    scrollBehavior: TopAppBarScrollBehavior,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Image shown at the end of the toolbar
    val profileIcon: String? by e_2.h(profileState)
    // The color is resolved from the app bar background token on every recomposition and used only
    // as the bar's container color.
    val backgroundColor = ColorTokens.color(Token.Color.appBarBackground.value)

    // Passing an empty title lambda leaves the title slot blank, so only the navigation icon and
    // the end image appear.
    TopAppBar(
        title = {},
        modifier = modifier.padding(
            vertical = 0.dp,
            horizontal = 0.dp,
        ),
        navigationIcon = {
            ProfileIcon(
                profile = profile,
                onClick = remember(onClick) { { onClick() } },
                modifier = ModifierUtil.testTag(Modifier, iconTestTag)
            )
        },
        actions = {
            Box(
                modifier = Modifier.fillMaxSize()
            ) {
                // The model can be null when the delegate yields no address. A fixed 70 by 30 dp
                // box with ContentScale.Fit keeps the whole image visible, scaled to fit inside
                // that size. CenterEnd inside the full-size Box pushes it to the trailing edge.
                AsyncImage(
                    model = profileIcon,
                    contentDescription = "",
                    modifier = ModifierUtil.testTag(
                        Modifier
                            .padding(horizontal = 8.dp)
                            .align(Alignment.CenterEnd)
                            .size(
                                width = 70.dp,
                                height = 30.dp
                            ), imageTestTag
                    ),
                    contentScale = ContentScale.Fit
                )
            }
        },
        scrollBehavior = scrollBehavior,
        colors = TopAppBarDefaults.topAppBarColors(containerColor = backgroundColor)
    )
}

package com.netflix.mediaclient.ui.menu.discoverylanding.compose.profilegate

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.bumptech.glide.e_2
import com.netflix.mediaclient.ui.menu.discoverylanding.DiscoveryMenuFragmentEventHandler
import gate.ProfileGateStateFactory
import observable.ObservableValue
import user.ProgressContinuation

/** Test tags of the profile gate toolbar's two forms. */
object ProfileGateToolbarTags {
    const val EXPANDED = "discovery.gate.expanded"
    const val COLLAPSED = "discovery.gate.collapsed"
}

/**
 * The portrait profile gate's toolbar over the discovery page: expanded, it asks the player to
 * confirm the profile [viewModel] holds (a [ProgressContinuation]: its card continues to play, "not
 * you? switch profile" opens the profile selector); as the page scrolls up it collapses (through
 * [scrollBehavior]) to the confirm-and-play button.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ProfileGateToolbar(
    viewModel: ObservableValue<*>,
    handler: DiscoveryMenuFragmentEventHandler,
    scrollBehavior: TopAppBarScrollBehavior,
    modifier: Modifier = Modifier,
) {
    val source by e_2.h(viewModel)
    val profile = remember(source) { ProfileGateStateFactory.create(source as? ProgressContinuation ?: ProgressContinuation(null as com.netflix.mediaclient.servicemgr.interface_.user.UserProfile?)) }
    val density = LocalDensity.current
    val expandedHeight = 360.dp
    val collapsedHeight = 72.dp
    val limit = with(density) { (collapsedHeight - expandedHeight).toPx() }
    val state = scrollBehavior.state
    SideEffect { if (state.heightOffsetLimit != limit) state.heightOffsetLimit = limit }
    val height = expandedHeight + with(density) { state.heightOffset.toDp() }
    Box(modifier.fillMaxWidth().height(height).clipToBounds()) {
        if (state.collapsedFraction < 0.5f) {
            ProfileGateExpanded(profile, handler, Modifier.fillMaxWidth().testTag(ProfileGateToolbarTags.EXPANDED))
        } else {
            ConfirmProfileAndPlay(profile, handler, Modifier.testTag(ProfileGateToolbarTags.COLLAPSED))
        }
    }
}

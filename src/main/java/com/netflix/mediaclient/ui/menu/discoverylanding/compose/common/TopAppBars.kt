package com.netflix.mediaclient.ui.menu.discoverylanding.compose.common

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.material3.TopAppBarState
import androidx.compose.runtime.Composable

/** The discovery toolbar's scroll state (material3's). */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun rememberTopAppBarState(): TopAppBarState = androidx.compose.material3.rememberTopAppBarState()

/** The discovery toolbar's scroll behaviours. */
@OptIn(ExperimentalMaterial3Api::class)
object TopAppBarDefaults {
    /** The toolbar collapses as the page scrolls up, and stays expanded while the page has no content. */
    @Composable
    fun exitUntilCollapsedScrollBehavior(state: TopAppBarState, isContentEmpty: Boolean): TopAppBarScrollBehavior =
        androidx.compose.material3.TopAppBarDefaults.exitUntilCollapsedScrollBehavior(state, canScroll = { !isContentEmpty })

    /**
     * The profile gate's toolbar: it collapses as the page scrolls up unless the page has no content
     * ([shouldProfileGateBottomSheetSwipeExit]); it settles expanded or collapsed after a drag only
     * when [shouldProfileGateDragExit].
     */
    @Composable
    fun exitUntilCollapsedScrollBehavior(
        state: TopAppBarState,
        shouldProfileGateDragExit: Boolean,
        shouldProfileGateBottomSheetSwipeExit: Boolean,
    ): TopAppBarScrollBehavior {
        val defaults = androidx.compose.material3.TopAppBarDefaults.exitUntilCollapsedScrollBehavior(state, canScroll = { !shouldProfileGateBottomSheetSwipeExit })
        return if (shouldProfileGateDragExit) defaults
        else androidx.compose.material3.TopAppBarDefaults.exitUntilCollapsedScrollBehavior(state, canScroll = { !shouldProfileGateBottomSheetSwipeExit }, snapAnimationSpec = null)
    }
}

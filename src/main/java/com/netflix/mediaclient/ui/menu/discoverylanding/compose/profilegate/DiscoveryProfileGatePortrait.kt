/*
 * Renders the portrait profile-gate discovery screen in Compose. The view state comes from an
 * observable and drives both the top bar's collapse rules and the choice between an error notice
 * and the discovery page. A scroll behavior is built once and shared between the toolbar and the
 * scaffold's nested-scroll connection, so scrolling the content moves the bar. Test tags come from
 * decodeString, which fills a shared lookup table on its first call. A preview wires the screen to
 * fake handler and menu data.
 */
package com.netflix.mediaclient.ui.menu.discoverylanding.compose.profilegate

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.fragment.app.q_2
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import com.bumptech.glide.e_2
import com.netflix.mediaclient.ui.menu.discoverylanding.DiscoveryMenuFragmentEventHandler
import com.netflix.mediaclient.ui.menu.discoverylanding.DiscoveryViewState
import com.netflix.mediaclient.ui.menu.discoverylanding.FakeDiscoveryMenuFragmentEventHandler
import com.netflix.mediaclient.ui.menu.discoverylanding.LoadingState
import com.netflix.mediaclient.ui.menu.discoverylanding.compose.common.BottomMenu
import com.netflix.mediaclient.ui.menu.discoverylanding.compose.common.DiscoveryDeppPage
import com.netflix.mediaclient.ui.menu.discoverylanding.compose.common.ErrorNoticePortrait
import com.netflix.mediaclient.ui.menu.discoverylanding.compose.common.TopAppBarDefaults
import com.netflix.mediaclient.ui.menu.discoverylanding.compose.common.rememberTopAppBarState
import com.netflix.mediaclient.ui.menu.fakeMenuABoutGame
import com.netflix.mediaclient.util.withTestTag
import app.config.ConfigLoader
import config.ManagedAgent
import observable.ObservableValue
import observable.mutableObservableValueOf
import profile.ProgressContinuation
import scaffold.Scaffold

/**
 * Shared lookup table for decodeString; it stays null until the first call and is then reused by
 * every later call.
 */
@JvmField
var keyTable: CharArray? = null

// Reverses the obfuscation of the string literals in this file using a lazily built key table.
fun decodeString(s: String): String {
    // The table is built only once, so calls after the first skip the 32767-step loop.
    if (keyTable == null) {
        keyTable = CharArray(32767)
        // Each entry is derived from the previous value and its index, so the table depends only
        // on the seed 3 and the loop order.
        var value = 3
        for (index in 0 until 32767) {
            value = q_2.e(value, value xor index, 55, 63)
            keyTable!![index] = value.toChar()
        }
    }
    val result = CharArray(s.length)
    val chars = s.toCharArray()
    for (index in s.indices) {
        // Output character i is input character i XORed with table entry i, so two calls with the
        // same input give the same output.
        result[index] = result[index] + (chars[index].code xor keyTable!![index].code)
    }
    return String(result)
}

/**
 * These tags are computed once, when the file's top-level properties are initialized, rather than
 * on each recomposition.
 */
private val errorNoticeTestTag: String = decodeString("")
private val contentTestTag: String = decodeString("")
private val bottomMenuTestTag: String = decodeString("")
private val rootTestTag: String = decodeString("")
private val toolbarTestTag: String = decodeString("")
private val deppPageTestTag: String = decodeString("")

@Composable
fun DiscoveryProfileGatePortrait(
    state: ObservableValue<DiscoveryViewState>,
    viewModel: ObservableValue<*>,
    lifecycleOwner: LiveData<Any?>,
    handler: DiscoveryMenuFragmentEventHandler,
    modifier: Modifier = Modifier
) {
    // A delegated read, so composables that read viewState are composed again when the
    // observable's value changes.
    val viewState by e_2.h(state, currentComposer)

    val topAppBarState = rememberTopAppBarState()
    // A constant true, so drag-exit is always enabled for this screen's top bar.
    val dragExitBehavior = remember { true }
    // The bottom menu starts hidden, and its dismiss callback hides it again.
    val bottomMenuState = remember { mutableStateOf(false) }

    // This one behavior object feeds both the toolbar and the nestedScroll modifier below, which
    // links content scrolling to the bar's collapse state.
    val scrollBehavior = TopAppBarDefaults.exitUntilCollapsedScrollBehavior(
        state = topAppBarState,
        shouldProfileGateDragExit = dragExitBehavior,
        shouldProfileGateBottomSheetSwipeExit = remember(viewState.data) {
            // Keyed on viewState.data, so it is recomputed only when the data changes. It is true
            // when data is null or has no elements.
            viewState.data?.elements().isNullOrEmpty()
        }
    )

    Box(
        modifier = modifier.withTestTag(rootTestTag)
    ) {
        // Transparent background and container let the caller's background show through.
        Scaffold(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 0.dp)
                .background(Color.Transparent)
                .nestedScroll(scrollBehavior.nestedScrollConnection),
            topBar = {
                ProfileGateToolbar(
                    viewModel,
                    handler,
                    scrollBehavior,
                    Modifier.withTestTag(toolbarTestTag)
                )
            },
            containerColor = Color.Transparent
        ) { paddingValues ->
            DiscoveryProfileGateContentPortrait(
                viewState = viewState,
                paddingValues = paddingValues,
                handler = handler,
                modifier = Modifier.withTestTag(contentTestTag)
            )
            // BottomMenu is in the composition only while the flag is true, so dismissing it
            // removes its state as well.
            if (bottomMenuState.value) {
                BottomMenu(
                    viewModel,
                    handler,
                    lifecycleOwner,
                    { bottomMenuState.value = false },
                    Modifier.withTestTag(bottomMenuTestTag)
                )
            }
        }
    }
}

@Composable
private fun BoxScope.DiscoveryProfileGateContentPortrait(
    viewState: DiscoveryViewState,
    paddingValues: PaddingValues,
    handler: DiscoveryMenuFragmentEventHandler,
    modifier: Modifier = Modifier
) {
    // The error notice replaces the page only when loading failed and no data exists. If data from
    // an earlier load exists, the page still shows despite an error.
    if (viewState.pageLoadingState == LoadingState.ERROR && viewState.data == null) {
        Column(
            modifier = modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Bottom
        ) {
            ErrorNoticePortrait(modifier.withTestTag(errorNoticeTestTag))
        }
    } else {
        // The page is given 70dp of top content padding, so that much is taken off the scaffold's top inset.
        val topPadding = (paddingValues.calculateTopPadding() - 70.dp).coerceAtLeast(0.dp)
        // Example: a 100dp top inset gives 30dp of outer padding plus the 70dp content padding. A
        // 50dp inset is clamped to 0, so the content sits 70dp down. The BoxScope receiver is what
        // makes matchParentSize available here.
        DiscoveryDeppPage(
            viewState,
            handler,
            Modifier
                .padding(
                    start = 0.dp,
                    top = topPadding,
                    end = 0.dp,
                    bottom = paddingValues.calculateBottomPadding()
                )
                .matchParentSize()
                .withTestTag(deppPageTestTag),
            PaddingValues(top = 70.dp)
        )
    }
}

/**
 * A preview on a cyan backdrop, using a default view state and a fake event handler.
 */
@Preview
@Composable
fun DiscoveryProfileGatePortraitPreview() {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Cyan)
    ) {
        DiscoveryProfileGatePortrait(
            state = mutableObservableValueOf(DiscoveryViewState()),
            viewModel = mutableObservableValueOf(
                ProgressContinuation(
                    config = ConfigLoader.buildConfig(ManagedAgent.DEFAULT)
                )
            ),
            lifecycleOwner = liveData<Any?> {
                // The preview's LiveData emits this menu data once.
                emit(fakeMenuABoutGame)
            },
            handler = FakeDiscoveryMenuFragmentEventHandler,
            modifier = Modifier.background(Color.Black)
        )
    }
}

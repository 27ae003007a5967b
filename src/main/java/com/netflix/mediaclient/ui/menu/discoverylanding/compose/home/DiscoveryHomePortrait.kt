/*
 * Builds the portrait discovery home screen in Compose: a frame whose toolbar collapses as the
 * content scrolls, a body that shows an offline notice, an error notice or the discovery page, and
 * a bottom menu opened from the toolbar. DiscoveryHomePortrait reads the internet and view-state
 * streams, works out whether the page is empty, and passes that to one scroll behavior shared by
 * the toolbar and the frame's nested-scroll modifier. The test tags for each part are file-level
 * strings that initStrings assigns when the file class loads, using decryptString, which fills a
 * shared key buffer on its first call. Two previews render the screen online and offline with
 * fixed streams and a fake event handler.
 */
package com.netflix.mediaclient.ui.menu.discoverylanding.compose.home

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.fragment.app.q_2
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import com.bumptech.glide.e_2
import com.netflix.games.progression.achievements.uiInfra.api.models.AchievementCount
import com.netflix.hawkins.consumer.tokens.Token
import com.netflix.mediaclient.ui.menu.discoverylanding.CurrentGame
import com.netflix.mediaclient.ui.menu.discoverylanding.DiscoveryMenuFragmentEventHandler
import com.netflix.mediaclient.ui.menu.discoverylanding.DiscoveryViewState
import com.netflix.mediaclient.ui.menu.discoverylanding.FakeDiscoveryMenuFragmentEventHandler
import com.netflix.mediaclient.ui.menu.discoverylanding.LoadingState
import com.netflix.mediaclient.ui.menu.discoverylanding.compose.common.BottomMenu
import com.netflix.mediaclient.ui.menu.discoverylanding.compose.common.DiscoveryDeppPage
import com.netflix.mediaclient.ui.menu.discoverylanding.compose.common.ErrorNoticePortrait
import com.netflix.mediaclient.ui.menu.discoverylanding.compose.common.InternetState
import com.netflix.mediaclient.ui.menu.discoverylanding.compose.common.OfflineNoticePortrait
import com.netflix.mediaclient.ui.menu.discoverylanding.compose.common.TopAppBarDefaults
import com.netflix.mediaclient.ui.menu.discoverylanding.compose.common.rememberTopAppBarState
import com.netflix.mediaclient.ui.menu.fakeMenuABoutGame
import com.netflix.mediaclient.util.ModifierUtil
import com.netflix.nfgsdk.R
import frame.ScreenFrame
import gamesdata.GamesData
import gamesdata.GamesDataSource
import session.AchievementSession
import stream.ValueStream
import stream.ValueStreams
import theme.TokenColors

/**
 * Shared key buffer. It stays null until the first decryptString call fills it with 32767
 * characters, and every later call reuses it, so a given index always meets the same key
 * character.
 */
@JvmField
var keyStream: CharArray? = null

/**
 * These are lateinit, so reading one before initStrings has assigned it throws
 * UninitializedPropertyAccessException. The stringsLoaded initializer runs initStrings when the
 * file class loads.
 */
private lateinit var rootModifierTag: String
private lateinit var pageModifierTag: String
private lateinit var offlineNoticeModifierTag: String
private lateinit var errorModifierTag: String
/**
 * Both previews use this value as the game id for their CurrentGame menu state.
 */
private lateinit var previewGameId: String
private lateinit var toolbarModifierTag: String
private lateinit var contentModifierTag: String
private lateinit var bottomMenuModifierTag: String

// Decodes the string table when the file class is loaded.
private val stringsLoaded: Unit = initStrings(false)

/**
 * Assigns every tag and the preview game id through decryptString. With reinit true it first runs
 * the plain call and then assigns the same fields again, so it ends in the same state as a plain
 * call.
 */
fun initStrings(reinit: Boolean) {
    if (reinit) {
        initStrings(false)
    }
    rootModifierTag = decryptString("")
    pageModifierTag = decryptString("")
    offlineNoticeModifierTag = decryptString("")
    errorModifierTag = decryptString("")
    previewGameId = decryptString("")
    toolbarModifierTag = decryptString("")
    contentModifierTag = decryptString("")
    bottomMenuModifierTag = decryptString("")
}

@Composable
fun DiscoveryHomePortrait(
    internetState: ValueStream<InternetState>,
    viewState: ValueStream<DiscoveryViewState>,
    menuState: ValueStream<CurrentGame?>,
    toolbarState: ValueStream<CurrentGame?>,
    playGameButtonRes: Int,
    playRes: Int,
    showToolbar: Boolean,
    fragmentState: LiveData<Any?>,
    sessionState: ValueStream<AchievementSession?>,
    handler: DiscoveryMenuFragmentEventHandler,
    bottomMenuState: LiveData<Any?>,
    modifier: Modifier = Modifier,
    brandGradientColors: List<Color> = listOf(
        TokenColors.color(Token.Color.p1),
        TokenColors.color(Token.Color.p1)
    )
) {
    // Only OFFLINE counts as offline. Any other InternetState lets the body go on to the error and
    // page checks.
    val isOffline = e_2.h(internetState).value == InternetState.OFFLINE
    val discoveryViewState by e_2.h(viewState)
    val topAppBarState = rememberTopAppBarState()
    // This is recomputed only when the data object changes. Null data, or a null or empty element
    // list, counts as empty, so data with zero elements gives true, which the scroll behavior
    // receives as isContentEmpty.
    val isPageEmpty = remember(discoveryViewState.data) {
        val elements = discoveryViewState.data?.elements
        elements == null || elements.isEmpty()
    }
    // One behavior object is shared. Its nestedScrollConnection goes on the frame's modifier, so
    // content scrolls drive it, and the same object goes to the toolbar so its collapse follows
    // the scrolling.
    val exitUntilCollapsedScrollBehavior = TopAppBarDefaults.exitUntilCollapsedScrollBehavior(
        topAppBarState,
        isContentEmpty = isPageEmpty
    )
    // This flag is remembered across recompositions. The toolbar's callback sets it true and
    // BottomMenu's dismiss callback sets it false, so the menu is composed only while it is open.
    var showBottomMenu by remember { mutableStateOf(false) }
    Box(modifier = ModifierUtil.testTag(modifier, rootModifierTag)) {
        // The first lambda builds the toolbar. The last lambda receives PaddingValues from the
        // frame and builds the body. The arguments between them are passed as fixed values.
        ScreenFrame.Frame(
            Modifier.fillMaxSize()
                .padding(horizontal = 0.dp)
                .background(Color.Transparent)
                .nestedScroll(exitUntilCollapsedScrollBehavior.nestedScrollConnection),
            {
                DiscoveryToolbarPortrait(
                    sessionState,
                    menuState,
                    toolbarState,
                    playGameButtonRes,
                    playRes,
                    exitUntilCollapsedScrollBehavior,
                    showToolbar,
                    fragmentState,
                    { showBottomMenu = true },
                    handler,
                    ModifierUtil.testTag(Modifier, toolbarModifierTag)
                )
            },
            null,
            null,
            null,
            0,
            Color.Transparent,
            Color(0UL),
            null,
            { paddingValues: PaddingValues ->
                DiscoveryHomeContentPortrait(
                    isOffline,
                    discoveryViewState,
                    paddingValues,
                    handler,
                    brandGradientColors,
                    ModifierUtil.testTag(Modifier, contentModifierTag)
                )
                // The content lambda has a BoxScope receiver, which the content call needs.
                // Because BottomMenu is composed after the content, it draws above the page.
                if (showBottomMenu) {
                    BottomMenu(
                        sessionState,
                        handler,
                        bottomMenuState,
                        { showBottomMenu = false },
                        ModifierUtil.testTag(Modifier, bottomMenuModifierTag)
                    )
                }
            }
        )
    }
}

/**
 * This preview fixes the internet stream at OFFLINE, so the body shows only the offline notice.
 * The toolbar gets a default view state, a null toolbar game and AchievementCount(2, 10).
 */
@Composable
@Preview
fun DiscoveryHomePortraitOfflinePreview() {
    Box(Modifier.fillMaxSize().background(Color.Cyan)) {
        val internetState = ValueStreams.of(InternetState.OFFLINE)
        val viewState = ValueStreams.of(DiscoveryViewState())
        val toolbarState = ValueStreams.of(null)
        val bottomMenuState = liveData<Any?> { emit(fakeMenuABoutGame) }
        val handler = FakeDiscoveryMenuFragmentEventHandler
        val sessionState = ValueStreams.of(AchievementSession(GamesData.ready(GamesDataSource.DEFAULT)))
        val menuState = ValueStreams.of(CurrentGame(previewGameId))
        DiscoveryHomePortrait(
            internetState,
            viewState,
            menuState,
            toolbarState,
            R.string.g2g_discovery_play_game_button,
            R.string.g2g_discovery_play,
            true,
            liveData<Any?> { emit(AchievementCount(2, 10)) },
            sessionState,
            handler,
            bottomMenuState,
            Modifier.background(Color.Black)
        )
    }
}

/**
 * This preview uses the same inputs as the offline one except that the internet state is ONLINE,
 * so the body goes on to the error check and then to the page branch.
 */
@Composable
@Preview
fun DiscoveryHomePortraitPreview() {
    Box(Modifier.fillMaxSize().background(Color.Cyan)) {
        val internetState = ValueStreams.of(InternetState.ONLINE)
        val viewState = ValueStreams.of(DiscoveryViewState())
        val toolbarState = ValueStreams.of(null)
        val handler = FakeDiscoveryMenuFragmentEventHandler
        val bottomMenuState = liveData<Any?> { emit(fakeMenuABoutGame) }
        val sessionState = ValueStreams.of(AchievementSession(GamesData.ready(GamesDataSource.DEFAULT)))
        val menuState = ValueStreams.of(CurrentGame(previewGameId))
        DiscoveryHomePortrait(
            internetState,
            viewState,
            menuState,
            toolbarState,
            R.string.g2g_discovery_play_game_button,
            R.string.g2g_discovery_play,
            true,
            liveData<Any?> { emit(AchievementCount(2, 10)) },
            sessionState,
            handler,
            bottomMenuState,
            Modifier.background(Color.Black)
        )
    }
}

/**
 * Chooses the body by priority: offline first, then the error notice, otherwise the page. An ERROR
 * loading state shows the error notice only when data is null, so data that has already loaded
 * stays on screen after a later error.
 */
@Composable
private fun BoxScope.DiscoveryHomeContentPortrait(
    isOffline: Boolean,
    state: DiscoveryViewState,
    values: PaddingValues,
    handler: DiscoveryMenuFragmentEventHandler,
    list: List<Color>,
    modifier: Modifier = Modifier
) {
    if (isOffline) {
        Column(
            modifier = modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Bottom
        ) {
            // Arrangement.Bottom in the full-size column places the notice at the bottom of the
            // screen.
            OfflineNoticePortrait(ModifierUtil.testTag(modifier, offlineNoticeModifierTag))
        }
    } else if (state.pageLoadingState == LoadingState.ERROR && state.data == null) {
        Column(
            modifier = modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Bottom
        ) {
            ErrorNoticePortrait(ModifierUtil.testTag(modifier, errorModifierTag))
        }
    } else {
        // The page gets a 70dp top content padding, so the scaffold's top padding is reduced by the same amount.
        val pageTopOffset = 70
        val pagePadding = PaddingValues(top = pageTopOffset.dp)
        val noPadding = 0
        // For example, a frame top padding of 100dp gives 30dp here, and the page adds its own
        // 70dp, which restores 100dp of space. A frame padding of 40dp gives -30dp, which is
        // clamped to 0, leaving the page's 70dp as the only top space.
        val topPadding = (values.calculateTopPadding() - pageTopOffset.dp).coerceAtLeast(noPadding.dp)
        // matchParentSize sizes the page to the enclosing Box without taking part in the Box's
        // measurement. The frame's bottom padding passes through unchanged, and the horizontal
        // padding is zero.
        DiscoveryDeppPage(
            state,
            handler,
            ModifierUtil.testTag(
                modifier.padding(
                    noPadding.dp,
                    topPadding,
                    noPadding.dp,
                    values.calculateBottomPadding()
                ).matchParentSize(),
                pageModifierTag
            ),
            pagePadding,
            list
        )
    }
}

// Decodes an obfuscated string with a key stream that is built on first use.
fun decryptString(encoded: String): String {
    val existing = keyStream
    var index = 0
    // On the first call only, the loop builds the key. Starting from 3, each entry is the result
    // of q_2.e on the previous entry, that entry xor the position, 68 and 63, narrowed to a char.
    // Later calls skip straight to decoding.
    if (existing == null) {
        val key = CharArray(32767)
        // The array is stored in the shared field before it is filled, and the loop writes into
        // that same array.
        keyStream = key
        var value = 3
        for (position in 0 until 32767) {
            value = q_2.e(value, value xor position, 68, 63)
            key[position] = value.toChar()
        }
    }
    // Output char i is source[i] xor key[i]. The decoded array starts zero-filled, so adding
    // decoded[index].code adds nothing. Input longer than 32767 chars indexes past the key and
    // throws ArrayIndexOutOfBoundsException.
    val decoded = CharArray(encoded.length)
    val source = encoded.toCharArray()
    val key = keyStream!!
    while (index < encoded.length) {
        decoded[index] = (decoded[index].code + (source[index].code xor key[index].code)).toChar()
        index++
    }
    return String(decoded)
}

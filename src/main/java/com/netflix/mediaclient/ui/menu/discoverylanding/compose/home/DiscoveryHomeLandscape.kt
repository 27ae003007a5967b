/*
 * Builds the landscape home screen of the discovery menu in Compose: a scaffold with a toolbar on
 * top, a content area below, and a bottom menu laid over that content once opened.
 * DiscoveryHomeLandscape owns the bottom-menu visibility flag and the pinned scroll behavior, and
 * passes the internet, game and resource values plus the current view state down to
 * DiscoveryHomeContentLandscape. That content chooses one of three layouts: an offline notice, an
 * error notice, or the game header beside the page. In all three the header takes half the width.
 * Two previews render the screen with fixed sample values, one offline and one online.
 */
package com.netflix.mediaclient.ui.menu.discoverylanding.compose.home

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberTopAppBarState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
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
import com.netflix.mediaclient.ui.menu.discoverylanding.compose.common.EmptyDeppContentScaffold
import com.netflix.mediaclient.ui.menu.discoverylanding.compose.common.ErrorNoticeLandscape
import com.netflix.mediaclient.ui.menu.discoverylanding.compose.common.InternetState
import com.netflix.mediaclient.ui.menu.discoverylanding.compose.common.OfflineNoticeLandscape
import com.netflix.mediaclient.ui.menu.fakeMenuABoutGame
import com.netflix.mediaclient.util.ModifierUtil
import com.netflix.nfgsdk.R
import menuactions.MenuActions
import menusource.MenuSource
import menusource.MenuSourceMapper
import scaffold.AppScaffold
import theme.TokenColors
import unnamed.renderAchievements
import values.ObservedValue
import values.ObservedValues

/**
 * Tag values passed through ModifierUtil.withTag to label the root box and each child below; the
 * toolbar, content, bottom menu, game header, both notices and the page each get their own.
 */
private val rootTag = decodeString("")

private val toolbarTag = decodeString("")

private val contentTag = decodeString("")

private val bottomMenuTag = decodeString("")

/**
 * Title given to CurrentGame in both previews.
 */
private val previewGameTitle = decodeString("")

private val gameHeaderTag = decodeString("")

private val offlineNoticeTag = decodeString("")

private val errorNoticeTag = decodeString("")

private val deppPageTag = decodeString("")

/**
 * playNowText and displayBottomBarOnHomePageEnabled reach the game header as its additionalText
 * and hasAdditionalText arguments. loggingActions, eventHandler and lifecycleOwner go to the
 * bottom menu, and resources goes to the content.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DiscoveryHomeLandscape(
  internetState: ObservedValue<InternetState>,

  viewState: ObservedValue<DiscoveryViewState>,
  gameState: ObservedValue<CurrentGame>,
  contentState: ObservedValue<String?>,

  @StringRes playNowText: Int,

  displayBottomBarOnHomePageEnabled: Boolean,

  loggingActions: ObservedValue<MenuActions>,

  resources: LiveData<Any?>,
  lifecycleOwner: LiveData<Any?>,

  eventHandler: DiscoveryMenuFragmentEventHandler,

  modifier: Modifier = Modifier,

  ) {
  val currentViewState by e_2.h(viewState)

  // A pinned bar stays in place while content scrolls; its nested scroll connection is attached to
  // the scaffold below so scroll events inside the body reach this bar state.
  val scrollBehavior = TopAppBarDefaults.pinnedScrollBehavior(rememberTopAppBarState())

  // Only this composable holds the bottom-menu flag: the toolbar callback sets it and the menu's
  // dismiss callback clears it. With plain remember it is not saved, so the menu starts hidden
  // again whenever this composable re-enters composition.
  var isBottomMenuVisible by remember { mutableStateOf(false) }

  Box(
    modifier = ModifierUtil.withTag(modifier.fillMaxSize(), rootTag)
  ) {
    // The toolbar lambda is the scaffold's first slot and the body lambda its last; the body's
    // single parameter is discarded.
    AppScaffold.Layout(
      Modifier
        .fillMaxSize()
        .padding(horizontal = 0.dp)
        .background(Color.Transparent)
        .nestedScroll(scrollBehavior.nestedScrollConnection),
      {
        // The toolbar opens the bottom menu.
        DiscoveryToolbarLandscape(
          loggingActions,
          contentState,
          scrollBehavior,
          {
            isBottomMenuVisible = true
          },
          ModifierUtil.withTag(Modifier, toolbarTag)
        )
      },
      null,
      null,
      null,
      0,
      Color.Transparent,
      Color(0UL),
      null,
    ) { _ ->
      DiscoveryHomeContentLandscape(
        internetState,
        currentViewState,
        gameState,
        resources,
        playNowText,
        displayBottomBarOnHomePageEnabled,
        eventHandler,
        ModifierUtil.withTag(Modifier, contentTag)
      )

      // Composed after the content inside the same box body, so when visible the menu draws on top
      // of it rather than replacing it.
      if (isBottomMenuVisible) {
        BottomMenu(
          loggingActions,
          eventHandler,
          lifecycleOwner,
          {
            isBottomMenuVisible = false
          },
          ModifierUtil.withTag(
            Modifier,
            bottomMenuTag
          ))
      }
    }
  }
}

/**
 * internetState is OFFLINE here, so the content takes the offline-notice branch whatever the view
 * state holds.
 */
@Composable
@Preview(device = "spec:width = 411dp, height = 891dp, orientation = landscape, dpi = 420", name = "Phone - Landscape")
fun DiscoveryHomeLandscapeOfflinePreview() {
  Box(modifier = Modifier.fillMaxSize().background(Color.Cyan)) {
    DiscoveryHomeLandscape(
      internetState = ObservedValues.of(
        InternetState.OFFLINE
      ),
      viewState = ObservedValues.of(DiscoveryViewState()),
      gameState = ObservedValues.of(
        CurrentGame(previewGameTitle)
      ),
      contentState = ObservedValues.of(null),
      lifecycleOwner = liveData<Any?> {
        emit(
          fakeMenuABoutGame
        )
      },
      resources = liveData<Any?> {
        emit(
          AchievementCount(1, 10)
        )
      },
      loggingActions = ObservedValues.of(
        MenuActions(MenuSourceMapper.map(MenuSource.DEFAULT))
      ),
      playNowText = R.string.g2g_discovery_play_game_button,
      displayBottomBarOnHomePageEnabled = true,
      eventHandler = FakeDiscoveryMenuFragmentEventHandler,
      modifier = Modifier.background(Color.Black)
    )
  }
}

/**
 * Same inputs as the offline preview except ONLINE, so the page or error branch is chosen from the
 * default DiscoveryViewState's pageLoadingState and data.
 */
@Composable
@Preview(device = "spec:width = 411dp, height = 891dp, orientation = landscape, dpi = 420", name = "Phone - Landscape")
fun DiscoveryHomeLandscapePreview() {
  Box(modifier = Modifier.fillMaxSize().background(Color.Cyan)) {
    DiscoveryHomeLandscape(
      internetState = ObservedValues.of(
        InternetState.ONLINE
      ),
      viewState = ObservedValues.of(DiscoveryViewState()),
      gameState = ObservedValues.of(
        CurrentGame(previewGameTitle)
      ),
      contentState = ObservedValues.of(null),
      lifecycleOwner = liveData<Any?> {
        emit(
          fakeMenuABoutGame
        )
      },
      resources = liveData<Any?> {
        emit(
          AchievementCount(1, 10)
        )
      },
      loggingActions = ObservedValues.of(
        MenuActions(MenuSourceMapper.map(MenuSource.DEFAULT))
      ),
      playNowText = R.string.g2g_discovery_play_game_button,
      displayBottomBarOnHomePageEnabled = true,
      eventHandler = FakeDiscoveryMenuFragmentEventHandler,
      modifier = Modifier.background(Color.Black)
    )
  }
}

/**
 * Connectivity is checked first, then the load result. Every branch passes additionalText,
 * hasAdditionalText and the current game's title and buttons unchanged to renderAchievements.
 */
@Composable
private fun BoxScope.DiscoveryHomeContentLandscape(
  internetState: ObservedValue<InternetState>,

  state: DiscoveryViewState,

  gameState: ObservedValue<CurrentGame>,

  resources: LiveData<Any?>,

  @StringRes additionalText: Int,

  hasAdditionalText: Boolean,

  eventHandler: DiscoveryMenuFragmentEventHandler,

  modifier: Modifier = Modifier,
) {
  val currentInternetState by e_2.h(internetState)
  val currentGame by e_2.h(gameState)

  // Offline and failed loads show the game header next to a notice instead of the page.
  if (currentInternetState == InternetState.OFFLINE) {
    // The header keeps half the width through fillMaxWidth(0.5f); the second slot holds the
    // notice.
    EmptyDeppContentScaffold(
      modifier,
      {
        renderAchievements(
          currentGame.title,
          additionalText,
          hasAdditionalText,
          currentGame.buttons,
          resources,
          eventHandler,
          ModifierUtil.withTag(
            Modifier.fillMaxWidth(0.5f),
            gameHeaderTag
          ))
      },
      {
        OfflineNoticeLandscape(
          ModifierUtil.withTag(
            modifier,
            offlineNoticeTag
          ))
      }
    )
  } else if (state.pageLoadingState != LoadingState.ERROR || state.data != null) {
    // BoxWithConstraints exposes maxWidth and maxHeight, so both halves are sized from the
    // measured space. With maxWidth 800dp each side is 400dp wide, and the page's 16dp start
    // padding leaves it 384dp for content.
    BoxWithConstraints(
      modifier = modifier
        .fillMaxSize()
        .padding()
        .matchParentSize()
    ) {
      // Header sits on the left half, vertically centred and pushed down 56dp.
      renderAchievements(
        currentGame.title,
        additionalText,
        hasAdditionalText,
        currentGame.buttons,
        resources,
        eventHandler,
        ModifierUtil.withTag(
          Modifier
            .width(maxWidth * 0.5f)
            .padding(top = 56.dp)
            .align(Alignment.CenterStart),
          gameHeaderTag
        ))

      // The page fills the right half at full height and gets a 76dp top content padding. Its
      // gradient starts at the base colour and then adds the tint at alpha 0.4, 0.6 and 0.7.
      DiscoveryDeppPage(
        state,
        eventHandler,
        ModifierUtil.withTag(
          Modifier
            .width(maxWidth * 0.5f)
            .height(maxHeight)
            .align(Alignment.CenterEnd)
            .padding(start = 16.dp),
          deppPageTag
        ),
        PaddingValues(top = 76.dp),
        listOf(
          TokenColors.resolve(Token.Color.PageGradientBase),
          TokenColors.resolve(Token.Color.PageGradientTint).copy(alpha = 0.4f),
          TokenColors.resolve(Token.Color.PageGradientTint).copy(alpha = 0.6f),
          TokenColors.resolve(Token.Color.PageGradientTint).copy(alpha = 0.7f)
        )
      )
    }
  } else {
    // Same header as the offline branch, paired with the error notice instead.
    EmptyDeppContentScaffold(
      modifier,
      {
        renderAchievements(
          currentGame.title,
          additionalText,
          hasAdditionalText,
          currentGame.buttons,
          resources,
          eventHandler,
          ModifierUtil.withTag(
            Modifier.fillMaxWidth(0.5f),
            gameHeaderTag
          ))
      },
      {
        ErrorNoticeLandscape(
          ModifierUtil.withTag(
            modifier,
            errorNoticeTag
          ))
      }
    )
  }
}

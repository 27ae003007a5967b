package com.netflix.mediaclient.ui.menu.discoverylanding

import android.content.Intent
import android.net.ConnectivityManager
import com.netflix.mediaclient.ui.menu.discoverylanding.compose.common.InternetState
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeUp
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.filterToOne
import androidx.compose.ui.test.hasText
import androidx.lifecycle.ViewModelProvider
import backend.BackendServer
import backend.DiscoveryOperations
import app.constants.ProfileGateStatus
import app.discovery.DiscoveryPlacement
import com.bradeno.civvi.GameStart
import com.netflix.mediaclient.service.NetflixPlatformProvider
import logging.LoggingAgent
import logging.LoggingAgentImpl
import app.discovery.host.GameDetailTags
import com.netflix.mediaclient.ui.achievements.AchievementsActivity
import com.netflix.mediaclient.ui.menu.MenuActivity
import com.netflix.mediaclient.ui.menu.MenuSettingType
import com.netflix.mediaclient.ui.menu.discoverylanding.compose.common.DiscoveryPageTags
import com.netflix.mediaclient.ui.menu.discoverylanding.compose.home.DiscoveryToolbarPortraitTags
import com.netflix.nfgsdk.R
import com.netflix.nfgsdk.internal.GameAppContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

/**
 * From the program's start: the game's access call opens the discovery
 * menu for a signed-in player (the device settings place it at home before play); the page shows the sections and
 * games the backend stand-in holds, loads more sections and more games, hides a restricted
 * section, and a tile opens the game's link.
 */
@RunWith(RobolectricTestRunner::class)
class DiscoveryFromStartTest {
    companion object {
        @BeforeClass @JvmStatic
        fun backend() {
            BackendServer.shared()
        }
    }

    @get:Rule
    val rule = createEmptyComposeRule()

    private val backend get() = BackendServer.shared()
    private val path = MenuSettingType.DISCOVERY_HOME_PRE_PLAY.path

    private fun seed() {
        val store = backend.store
        for (id in 1..9) {
            DiscoveryOperations.seedGame(store, id, mapOf("title" to "Game $id", "link" to "https://games.example/play/$id"))
        }
        DiscoveryOperations.seedSection(store, "featured", mapOf("kind" to "single", "title" to "Now playing"), listOf(1))
        DiscoveryOperations.seedSection(store, "puzzles", mapOf("kind" to "row", "title" to "Puzzles",
            "header" to mapOf("title" to "Brain teasers", "subtitle" to "Pick a puzzle", "background" to true)), (2..9).toList())
        DiscoveryOperations.seedSection(store, "locked", mapOf("kind" to "row", "title" to "Locked", "restricted" to true), listOf(2))
        DiscoveryOperations.seedSection(store, "more", mapOf("kind" to "shelf", "title" to "More to play"), listOf(3, 4))
        DiscoveryOperations.seedPage(store, path, listOf("featured", "puzzles", "locked", "more"))
    }

    /**
     * Signs in from the start on a device whose settings send the player to the games menu before
     * play, placed at home; the game checks and then asks for player access, which opens the
     * discovery menu (a [destination] opens it there instead, as the home-menu flow can). Answers the menu screen.
     */
    private fun openMenu(destination: String? = null, before: () -> Unit = {}): ActivityController<MenuActivity> {
        backend.store.put("deviceSettings", "*", mapOf("gate" to "SKIP", "discoveryPlacement" to "HOME"))
        GameStart.startup() // the game asks from its activity
        GameStart.signIn(backend, "dora@example.com", "pw")
        GameStart.awaitDeviceSettings(DiscoveryPlacement.HOME, ProfileGateStatus.SKIP)
        val app = GameStart.application()
        GameStart.online(true)
        before()
        if (destination == null) {
            GameStart.checkAccess() // the game checks access, then asks for it
            GameStart.requestAccess()
        } else {
            GameAppContext.from(app).sdkUiApi.completeShowHomeMenuFlow(destination, MenuSettingType.DISCOVERY_HOME_PRE_PLAY)
        }
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(MenuActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(MenuActivity::class.java, intent).setup()
    }

    @After
    fun dropDeviceSettings() {
        backend.store.table("deviceSettings").remove("*")
    }

    private fun viewModel(menu: MenuActivity) = ViewModelProvider(menu)[DiscoveryViewModel::class.java]

    /** Runs the main thread's queue until [done] (at most [rounds] of ~20 ms: ~15 s by default), then checks it. */
    private fun await(what: String, vm: DiscoveryViewModel? = null, rounds: Int = 750, done: () -> Boolean) {
        var tries = 0
        while (!done() && tries++ < rounds) {
            GameStart.idle()
            Thread.sleep(20)
        }
        assertTrue("$what: ${vm?.discoveryViewState?.value} after ${backend.operationsReceived()}", done())
    }

    @Test
    fun thePageShowsTheBackendsSectionsAndGamesAndLoadsMore() {
        seed()
        val pagesBefore = backend.operationsReceived().count { it == "DiscoveryPage" }
        val menu = openMenu().get()
        val vm = viewModel(menu)
        await("the first page", vm) { vm.discoveryViewState.value.data != null }
        rule.waitForIdle()

        // The featured game leads the page and names the toolbar.
        rule.onNodeWithTag(DiscoveryToolbarPortraitTags.TITLE).assertTextEquals("Game 1")
        rule.onNodeWithTag(DiscoveryPageTags.tile("featured", 0)).assertIsDisplayed()
        // The puzzles section leads with its title block (the Pinot section header), then its title and games.
        rule.onNodeWithText("Brain teasers").assertIsDisplayed()
        rule.onNodeWithText("Pick a puzzle").assertIsDisplayed()
        rule.onNodeWithTag(DiscoveryPageTags.PAGE).performScrollToNode(hasTestTag(DiscoveryPageTags.row("puzzles")))
        rule.onNodeWithText("Puzzles").assertIsDisplayed()
        rule.onAllNodesWithTag(DiscoveryPageTags.section("locked")).assertCountEquals(0)
        assertEquals("Game 1", vm.currentGameState.value.title)

        // The puzzles row holds 6 of its 8 games: scrolled to its end, it loads the next ones.
        rule.onNodeWithTag(DiscoveryPageTags.row("puzzles")).performScrollToIndex(5)
        await("8 puzzles", vm) { vm.discoveryViewState.value.data!!.sections[1].items.size == 8 }
        // The page holds 3 of its 4 sections: scrolled to its end, it loads the next one.
        rule.onNodeWithTag(DiscoveryPageTags.PAGE).performTouchInput { swipeUp() }
        await("4 sections", vm) { vm.discoveryViewState.value.data!!.sections.size == 4 }
        rule.waitForIdle()
        rule.onNodeWithTag(DiscoveryPageTags.PAGE).performScrollToNode(hasTestTag(DiscoveryPageTags.section("more")))
        rule.onNodeWithText("More to play").assertIsDisplayed()
        val ops = backend.operationsReceived()
        assertEquals(pagesBefore + 2, ops.count { it == "DiscoveryPage" })
        assertTrue(ops.contains("DiscoverySectionItems"))
    }

    /** A row keeps every page of games it loaded: 13 games load as 6, 6 and 1. */
    @Test
    fun aRowKeepsEachPageOfGamesItLoads() {
        seed()
        for (id in 10..14) DiscoveryOperations.seedGame(backend.store, id, mapOf("title" to "Game $id"))
        DiscoveryOperations.seedSection(backend.store, "long", mapOf("kind" to "row", "title" to "Long row"), (2..14).toList())
        DiscoveryOperations.seedPage(backend.store, path, listOf("long"))
        val vm = viewModel(openMenu().get())
        await("the page", vm) { vm.discoveryViewState.value.data != null }
        rule.waitForIdle()
        rule.onNodeWithTag(DiscoveryPageTags.row("long")).performScrollToIndex(5)
        await("12 games", vm) { vm.discoveryViewState.value.data!!.sections[0].items.size == 12 }
        rule.waitForIdle()
        rule.onNodeWithTag(DiscoveryPageTags.row("long")).performScrollToIndex(11)
        await("13 games", vm) { vm.discoveryViewState.value.data!!.sections[0].items.size == 13 }
    }

    /** The toolbar collapses as the loaded page scrolls up (its title gives way to the "continue playing" pill). */
    @Test
    fun theToolbarCollapsesAsTheLoadedPageScrollsUp() {
        seed()
        val vm = viewModel(openMenu().get())
        await("the page", vm) { vm.discoveryViewState.value.data != null }
        rule.waitForIdle()
        rule.onNodeWithTag(DiscoveryToolbarPortraitTags.TITLE).assertIsDisplayed()
        rule.onNodeWithTag(DiscoveryPageTags.PAGE).performTouchInput { swipeUp() }
        rule.waitForIdle()
        rule.onAllNodesWithTag(DiscoveryToolbarPortraitTags.TITLE).assertCountEquals(0)
    }

    /** Landscape: the game header sits beside the page and the toolbar shows the signed-in profile. */
    @Test
    @Config(qualifiers = "land")
    fun inLandscapeTheGameHeaderSitsBesideThePage() {
        seed()
        val vm = viewModel(openMenu().get())
        await("the page", vm) { vm.discoveryViewState.value.data != null }
        rule.waitForIdle()
        rule.onAllNodesWithText("Game 1").filterToOne(!hasTestTag(DiscoveryPageTags.tile("featured", 0))).assertIsDisplayed()
        rule.onNodeWithText("Brain teasers").assertExists()
        rule.onNodeWithTag(DiscoveryPageTags.PAGE).performScrollToNode(hasTestTag(DiscoveryPageTags.row("puzzles")))
        rule.onNodeWithText("Puzzles").assertIsDisplayed()
        rule.onNodeWithText("dora@example.com").assertExists()
        rule.onAllNodesWithTag(DiscoveryToolbarPortraitTags.TITLE).assertCountEquals(0)
    }

    /** The landscape header is the achievements section: the profile's count, and its button opens the achievements. */
    @Test
    @Config(qualifiers = "land")
    fun inLandscapeTheAchievementsSectionShowsTheCountAndOpensTheAchievements() {
        seed()
        backend.store.put("achievements", "guid-dora@example.com", listOf("a1", "a2"))
        val vm = viewModel(openMenu().get())
        await("the page", vm) { vm.discoveryViewState.value.data != null }
        // the count's MessageFormat keys are hidden strings (""), so the screen shows the template as it is (README)
        await("the count", vm, rounds = 2000) { rule.onAllNodesWithText("{unlocked} of {total} unlocked").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("See achievements").performClick()
        val next = shadowOf(GameStart.application()).nextStartedActivity
        assertEquals(AchievementsActivity::class.java.name, next.component!!.className)
    }

    @Test
    fun aTileOpensTheGamesLink() {
        seed()
        val menu = openMenu().get()
        val vm = viewModel(menu)
        await("a page", vm) { vm.discoveryViewState.value.data != null }
        rule.waitForIdle()

        val selected = logged("nmLanding")
        rule.onNodeWithTag(DiscoveryPageTags.PAGE).performScrollToNode(hasText("Game 2"))
        rule.onNodeWithText("Game 2").performClick()
        val opened: Intent = shadowOf(menu).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://games.example/play/2", opened.dataString)
        // The tile's selection (and the shown tiles) reach the client-logging endpoint.
        GameStart.until { logged("nmLanding") > selected }
        assertTrue(logged("nmLanding") > selected)
        assertTrue(logged("boxArt") > 0)
    }

    /** How many events the client-logging endpoint kept that mention [text] (after the logging agent flushed). */
    private fun logged(text: String): Int {
        (NetflixPlatformProvider.getNetflixPlatform()!!.agentRegistry.getAgent(LoggingAgent::class.java) as LoggingAgentImpl).flush()
        val logs = backend.store.table("clientLogs")
        return synchronized(logs) { logs.values.count { it.toString().contains(text) } }
    }

    /** A grid section shows three cards a row, a scrolling row its cards (the Pinot section renderers). */
    @Test
    fun gridAndRowSectionsShowTheirCards() {
        seed()
        DiscoveryOperations.seedSection(backend.store, "grid", mapOf("kind" to "grid", "title" to "Grid"), (2..6).toList())
        DiscoveryOperations.seedSection(backend.store, "top", mapOf("kind" to "primary", "title" to "Top picks"), listOf(7, 8))
        DiscoveryOperations.seedPage(backend.store, path, listOf("grid", "top"))
        val vm = viewModel(openMenu().get())
        await("the page", vm) { vm.discoveryViewState.value.data != null }
        rule.waitForIdle()
        rule.onNodeWithText("Grid").assertIsDisplayed()
        for (rank in 0..4) rule.onNodeWithTag(DiscoveryPageTags.tile("grid", rank)).assertExists()
        rule.onNodeWithTag(DiscoveryPageTags.PAGE).performScrollToNode(hasText("Top picks"))
        rule.onNodeWithTag(DiscoveryPageTags.tile("top", 1)).assertExists()
        rule.onNodeWithText("Game 8").assertExists()
    }

    @Test
    fun aPageTheBackendCantAnswerShowsTheErrorNotice() {
        seed()
        backend.store.table(DiscoveryOperations.PAGES).remove(path)
        val menu = openMenu().get()
        val vm = viewModel(menu)
        await("the error", vm) { vm.discoveryViewState.value.pageLoadingState == LoadingState.ERROR }
        rule.waitForIdle()
        rule.onNodeWithText(menu.getString(R.string.g2g_discovery_loading_error_title)).assertIsDisplayed()
        // The backend answers again: when the network next changes, the page is fetched again.
        seed()
        networkChanged()
        await("the page after the retry", vm) { vm.discoveryViewState.value.data != null }
        rule.waitForIdle()
        rule.onAllNodesWithText(menu.getString(R.string.g2g_discovery_loading_error_title)).assertCountEquals(0)
    }

    /** The device's network comes back: what the system tells the discovery menu's network callback. */
    private fun networkChanged() {
        val connectivity = GameStart.application().getSystemService(ConnectivityManager::class.java)!!
        shadowOf(connectivity).networkCallbacks.filter { it.javaClass.name.startsWith("app.discovery.host.") }.forEach { it.onAvailable(connectivity.activeNetwork ?: android.net.Network::class.java.getDeclaredConstructor(Int::class.java).newInstance(1)) }
    }

    @Test
    fun offlineTheMenuShowsTheOfflineNotice() {
        seed()
        val menu = openMenu { GameStart.online(false) }.get()
        val vm = viewModel(menu)
        await("offline", vm) { vm.internetState.value == InternetState.OFFLINE }
        rule.waitForIdle()
        rule.onNodeWithText(menu.getString(R.string.g2g_discovery_youre_offline)).assertIsDisplayed()
        // Back online: the page loads.
        GameStart.online(true)
        networkChanged()
        await("online", vm) { vm.internetState.value == InternetState.ONLINE && vm.discoveryViewState.value.data != null }
    }

    /** A game's tile opens its detail page from the backend; a game the backend lacks the error page. */
    @Test
    fun aGamesDetailPageShowsItsBillboardSynopsisModesMediaDetailsAndRelatedGames() {
        seed()
        DiscoveryOperations.seedGame(
            backend.store, 2,
            mapOf(
                "title" to "Tetra", "slug" to "tetra", "metadata" to "2024 · Puzzle", "synopsis" to "Stack the blocks.",
                "modes" to listOf("Single player"), "media" to listOf("Trailer"), "tags" to listOf("Calm"),
                "details" to mapOf("Languages" to listOf("English")), "related" to listOf(6, 7), "actionType" to "detail",
            ),
        )
        val landing = openMenu()
        val vm = viewModel(landing.get())
        await("a page", vm) { vm.discoveryViewState.value.data != null }
        rule.waitForIdle()
        rule.onNodeWithTag(DiscoveryPageTags.PAGE).performScrollToNode(hasText("Tetra"))
        rule.onNodeWithText("Tetra").performClick()
        val detail = shadowOf(landing.get()).nextStartedActivity
        landing.pause().stop().destroy()
        Robolectric.buildActivity(MenuActivity::class.java, detail).setup()
        await("the detail page") { rule.onAllNodesWithTag(GameDetailTags.PAGE).fetchSemanticsNodes().isNotEmpty() }
        for (text in listOf("Tetra", "2024 · Puzzle", "Stack the blocks.", "Single player", "Trailer", "Languages", "English", "Game 6", "Game 7")) {
            rule.onNodeWithText(text, substring = true).assertExists()
        }
        assertTrue(backend.operationsReceived().containsAll(listOf("PinotGameDetailPage", "GameDetailPage", "GameMetadata")))

        openMenu("999")
        await("the error page") { rule.onAllNodesWithTag(GameDetailTags.ERROR).fetchSemanticsNodes().isNotEmpty() }
    }
}

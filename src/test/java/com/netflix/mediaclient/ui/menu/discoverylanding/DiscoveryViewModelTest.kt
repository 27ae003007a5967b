package com.netflix.mediaclient.ui.menu.discoverylanding

import app.drm.AppController
import android.content.Context
import android.content.Intent
import com.bradeno.civvi.GameStart
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.netflix.cl.EventSender
import com.netflix.cl.Logger
import com.netflix.depp.impl.pinot.model.DiscoveryPage
import com.netflix.depp.impl.pinot.model.EntityConnection
import com.netflix.depp.impl.pinot.model.PageInfo
import com.netflix.depp.impl.pinot.model.SectionConnection
import com.netflix.depp.impl.pinot.model.SectionConnectionNode
import com.netflix.depp.impl.pinot.model.SectionEdge
import com.netflix.depp.impl.pinot.model.SectionItems
import com.netflix.depp.impl.pinot.model.ServerElementEntityData.AppIconEntityData
import com.netflix.depp.impl.pinot.model.ServerElementEntityData.BoxArtEntityData
import com.netflix.depp.impl.pinot.model.ServerElementSectionData.RowSectionData
import com.netflix.depp.impl.pinot.model.ServerElementSectionData.SingleItemSectionData
import com.netflix.games.discovery.cl.DiscoveryClImpl
import com.netflix.games.discovery.uiInfra.api.DiscoveryPageResponse
import com.netflix.games.discovery.uiInfra.api.DiscoveryRepo
import com.netflix.games.discovery.uiInfra.api.Logo
import com.netflix.games.discovery.uiInfra.api.PageHeader
import com.netflix.games.discovery.uiInfra.api.PageResult
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.mediaclient.ui.menu.MenuSettingType
import com.netflix.mediaclient.ui.menu.discoverylanding.compose.common.InternetState
import com.netflix.mediaclient.util.PushCommandResolver
import discovery.model.Action
import discovery.model.ActionPayload
import discovery.model.Actions
import discovery.model.BoxArt
import discovery.model.BoxArtItem
import discovery.model.BoxArtNode
import discovery.model.GameDetails
import discovery.model.GameInfo
import discovery.model.GameItem
import discovery.model.GameNode
import discovery.model.Link
import discovery.model.PlayAction
import discovery.model.Text
import discovery.model.Tracking
import discovery.model.Video
import kotlinx.coroutines.Dispatchers
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import section.ProgressContinuation

/**
 * At view-model level: the discovery page's states
 * (loaded, more sections, more games, error, offline) and what a tile click and impression do.
 * The program's own Application starts the SDK platform the view model reads its context from.
 */
@RunWith(RobolectricTestRunner::class)
class DiscoveryViewModelTest {
    private val events = mutableListOf<JSONObject>()
    private val app = ApplicationProvider.getApplicationContext<Context>()
    private val where = ProgressContinuation("home-row", 1, 0)
    private fun game(id: String, title: String, type: String? = "", url: String? = "https://games.example/$id") =
        GameItem(
            GameInfo(GameNode(id, GameDetails(Text(title)))),
            Actions(primaryAction = Action(type, ActionPayload(Link(url)))),
            Tracking(id.hashCode(), "tok-$id"),
        )
    private val featured = SingleItemSectionData("current", 0, game("g0", "Civ VI"))
    private val row = RowSectionData("home-row", 1, listOf(AppIconEntityData(game("g1", "Chess"), where, 0)), endCursor = "r1")
    private val firstPage = DiscoveryPage("home", listOf(featured, row), SectionConnection(PageInfo("s2")))
    private var failPage = false
    private val requests = mutableListOf<String>()

    private val repo = object : DiscoveryRepo by discovery.EntryType(AppController()) {
        override suspend fun fetchPage(path: String): DiscoveryPageResponse {
            requests += "page:$path"
            if (failPage) throw IllegalStateException("backend down")
            return DiscoveryPageResponse(PageResult(firstPage), listOf(PageHeader(Logo("https://art.example/logo.png"))))
        }

        override suspend fun fetchMoreSections(path: String, endCursor: String?): DiscoveryPageResponse {
            requests += "sections:$endCursor"
            val more = RowSectionData("more-row", 2, listOf(AppIconEntityData(game("g5", "Sudoku"), where, 0)))
            return DiscoveryPageResponse(PageResult(DiscoveryPage("home", listOf(more), SectionConnection(PageInfo(null)))))
        }

        override suspend fun fetchSectionItems(sectionId: String, endCursor: String?): SectionItems {
            requests += "games:$sectionId:$endCursor"
            val next = AppIconEntityData(game("g2", "Go"), where, 1)
            return SectionItems(rowSection = SectionEdge(SectionConnectionNode(EntityConnection(PageInfo("r2"), listOf(next)))))
        }
    }

    @Before
    fun setUp() {
        assertNotNull(NetflixPlatformProvider.netflixPlatform) // started by the program's Application
        Logger.setEventSender(object : EventSender {
            override fun sendEvent(event: JSONObject, priority: Boolean) { events += event }
        })
        events.clear()
    }

    @After
    fun tearDown() {
        Logger.setEventSender(null)
        Logger.reset()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun model() = DiscoveryViewModel(repo, DiscoveryClImpl(), MenuSettingType.DISCOVERY_HOME_PRE_PLAY, Dispatchers.Unconfined)
    private fun types() = events.map { it.getJSONArray("type").let { t -> t.getString(t.length() - 1) } }

    @Test
    fun landingPageLoadsThenMoreSectionsAndMoreGamesOfASection() {
        val vm = model()
        vm.fetchGamePage()
        idle()
        val state = vm.discoveryViewState.value
        assertEquals(LoadingState.IDLE, state.pageLoadingState)
        assertEquals(listOf("current", "home-row"), state.data!!.sections.map { it.id })
        assertEquals("Civ VI", vm.currentGameState.value.title)
        assertEquals("https://art.example/logo.png", vm.gamesLogoState.value)
        assertEquals("page:discovery_home_pre_play", requests[0])

        vm.fetchMoreSection(state.data!!)
        idle()
        assertEquals(listOf("current", "home-row", "more-row"), vm.discoveryViewState.value.data!!.sections.map { it.id })

        vm.fetchMoreGamesForSection(vm.discoveryViewState.value.data!!.sections[1])
        idle()
        val grown = vm.discoveryViewState.value.data!!.sections[1] as RowSectionData
        assertEquals("r2", grown.endCursor)
        assertEquals(listOf("g1", "g2"), grown.items.map { ((it as AppIconEntityData).item.gameInfo!!.node!!.id) })
        assertEquals(listOf("page:discovery_home_pre_play", "sections:s2", "games:home-row:r1"), requests)
    }

    @Test
    fun aFailedFetchIsAnErrorAndLoggedAndOfflineWithoutDataShowsTheOfflineNotice() {
        failPage = true
        val vm = model()
        vm.fetchGamePage()
        idle()
        assertEquals(LoadingState.ERROR, vm.discoveryViewState.value.pageLoadingState)
        assertEquals("ErrorOccurred", types().last())

        GameStart.online(false)
        vm.onNetworkChange(app)
        idle()
        assertEquals(InternetState.OFFLINE, vm.internetState.value)

        failPage = false // back online: the failed page is fetched again
        GameStart.online(true)
        vm.onNetworkChange(app)
        idle()
        assertEquals(InternetState.ONLINE, vm.internetState.value)
        assertEquals(LoadingState.IDLE, vm.discoveryViewState.value.pageLoadingState)
    }

    @Test
    fun aGameTileOpensItsLinkAndLogsItsClickAndImpression() {
        val vm = model()
        val tile = AppIconEntityData(game("g1", "Chess"), where, 0)
        vm.onEntityImpression(tile)
        vm.onEntityClicked(tile, app)
        idle()
        val opened: Intent = shadowOf(app as android.app.Application).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://games.example/g1", opened.dataString)
        val actionId = opened.getStringExtra(PushCommandResolver.EXTRA_ACTION_ID)
        assertEquals(listOf("Presented", "Selected", "CrossPlatformSharedMetadata"), types())
        assertEquals(actionId, events[2].getString("message"))
    }

    @Test
    fun aBoxArtTileStartsPlaybackAndATileOfUnknownActionOpensNothing() {
        val vm = model()
        val video = BoxArtEntityData(BoxArtItem(BoxArt(BoxArtNode("Show", playAction = PlayAction(Video("81", "search-9")))), Tracking(3, "t")), where, 2)
        vm.onEntityClicked(video, app)
        idle()
        val play = shadowOf(app as android.app.Application).nextStartedActivity
        assertEquals("companion://watch/81", play.dataString)
        assertEquals("search-9", play.getStringExtra(PushCommandResolver.EXTRA_SEARCH_ID))
        assertEquals(listOf("Selected", "CrossPlatformSharedMetadata"), types())

        vm.onEntityClicked(AppIconEntityData(game("g9", "Odd", type = "unknown"), where, 3), app)
        idle()
        assertNull(shadowOf(app as android.app.Application).nextStartedActivity)
    }
}

package app.discovery.host

import achievements.AchievementsProvider
import android.content.Context
import androidx.activity.compose.setContent
import android.content.res.Configuration
import androidx.compose.runtime.CompositionLocalProvider
import app.defaults.ActivityHolder
import app.defaults.GlideImageRepository
import app.defaults.ImageRepositoryProvider
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.mediaclient.service.user.UserAgentImpl
import com.netflix.mediaclient.service.user.ListenerNotifier
import com.netflix.mediaclient.service.user.mainThread
import com.netflix.mediaclient.service.user.profileGateSuppressed
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile
import com.netflix.mediaclient.ui.menu.discoverylanding.compose.profilegate.DiscoveryProfileGateLandscape
import com.netflix.mediaclient.ui.menu.discoverylanding.compose.profilegate.DiscoveryProfileGatePortrait
import gate.ProfileGateState
import observable.mutableObservableValueOf
import user.ProgressContinuation
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.liveData
import app.agent.SdkAgent
import app.drm.AppController
import com.netflix.depp.impl.pinot.model.ServerElementEntityData
import com.netflix.depp.impl.pinot.model.ServerElementPageData.PageData
import com.netflix.depp.impl.pinot.model.ServerElementSectionData
import com.netflix.games.discovery.cl.DiscoveryClImpl
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.mediaclient.ui.menu.MenuAboutGame
import com.netflix.mediaclient.ui.menu.MenuSettingType
import com.netflix.mediaclient.ui.menu.discoverylanding.DiscoveryMenuFragmentEventHandler
import com.netflix.mediaclient.ui.menu.discoverylanding.DiscoveryMenuFragmentEventHandler.Event
import com.netflix.mediaclient.ui.menu.discoverylanding.DiscoveryViewModel
import com.netflix.mediaclient.ui.menu.discoverylanding.compose.common.DiscoveryPageActions
import com.netflix.mediaclient.ui.menu.discoverylanding.compose.common.LocalDiscoveryPageActions
import com.netflix.mediaclient.ui.menu.discoverylanding.compose.home.DiscoveryHomeLandscape
import com.netflix.mediaclient.ui.menu.discoverylanding.compose.home.DiscoveryHomePortrait
import values.ObservedValues
import com.netflix.mediaclient.util.PushCommandResolver
import com.netflix.nfgsdk.R
import com.netflix.nfgsdk.internal.GameAppContext
import discovery.EntryType
import gamesdata.GamesData
import session.AchievementSession
import stream.ValueStreams

/**
 * The discovery menu's screen host: what the menu screen (MenuActivity) shows for a discovery menu
 * type. The page comes from the discovery repository (discovery.EntryType over the SDK agent's
 * GraphQL set-up and user agent) through the discovery view model; the screen's events leave the
 * menu (continue to the game), switch profile (the SDK's profile-gate flow) or open the
 * achievements (the SDK's achievements-panel flow).
 */
object DiscoveryScreens {

    /**
     * Shows the discovery landing of [type] in [activity] and starts loading its page; a
     * [destination] naming a game (its id) opens that game's detail page instead.
     */
    fun show(activity: FragmentActivity, type: MenuSettingType, destination: String? = null) {
        val controller = sdkController()
        val gameId = destination?.toIntOrNull()
        if (gameId != null) {
            activity.setContent {
                GameDetailScreen(EntryType(controller), gameId, java.util.Locale.getDefault().toLanguageTag(), { game ->
                    game.link?.let { PushCommandResolver.executeDropVertical(activity, it, DiscoveryClImpl().createActionId(), null) }
                }, { activity.finish() })
            }
            return
        }
        val viewModel = ViewModelProvider(activity, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                DiscoveryViewModel(EntryType(controller), DiscoveryClImpl(), type) as T
        })[DiscoveryViewModel::class.java]
        val handler = EventHandler(activity)
        val actions = object : DiscoveryPageActions {
            override val inputEnabled = false
            override fun onEntityClicked(entity: ServerElementEntityData, context: Context) = viewModel.onEntityClicked(entity, context)
            override fun onEntityImpression(entity: ServerElementEntityData) = viewModel.onEntityImpression(entity)
            override fun fetchMoreSection(data: PageData) = viewModel.fetchMoreSection(data)
            override fun fetchMoreGamesForSection(section: ServerElementSectionData) = viewModel.fetchMoreGamesForSection(section)
        }
        val about = liveData<Any?> { emit(aboutOf(activity, controller)) }
        // The current profile's achievements count (unlocked of total), the menu's achievements section shows it.
        val achievements = liveData<Any?> { AchievementsProvider.getAchievementsRepo().getAchievements().collect { emit(it) } }
        if (type == MenuSettingType.DISCOVERY_PROFILE_GATE_PRE_PLAY) {
            // The pre-play profile gate: the player confirms the current profile (or switches) over the page.
            val profile = currentProfile()
            val landscape = activity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
            activity.setContent {
                CompositionLocalProvider(LocalDiscoveryPageActions provides actions) {
                    ImageRepositoryProvider.ProvideImageRepository(GlideImageRepository(ActivityHolder(activity))) {
                        if (landscape) {
                            DiscoveryProfileGateLandscape(viewModel.discoveryViewState, ProfileGateState(profile), handler)
                        } else {
                            DiscoveryProfileGatePortrait(viewModel.discoveryViewState, mutableObservableValueOf(ProgressContinuation(profile)), about, handler)
                        }
                    }
                }
            }
            viewModel.onNetworkChange(activity)
            watchNetwork(activity, viewModel)
            return
        }
        if (activity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape: the game header beside the page, the current profile in the toolbar.
            val profile = ObservedValues.of(currentProfile())
            activity.setContent {
                CompositionLocalProvider(LocalDiscoveryPageActions provides actions) {
                    ImageRepositoryProvider.ProvideImageRepository(GlideImageRepository(ActivityHolder(activity))) {
                        DiscoveryHomeLandscape(
                            viewModel.internetState, viewModel.discoveryViewState, viewModel.currentGameState,
                            ObservedValues.of(null as String?), R.string.g2g_discovery_play_game_button, true,
                            profile, achievements, about, handler,
                        )
                    }
                }
            }
            viewModel.onNetworkChange(activity)
            watchNetwork(activity, viewModel)
            return
        }
        activity.setContent {
            CompositionLocalProvider(LocalDiscoveryPageActions provides actions) {
                DiscoveryHomePortrait(
                    viewModel.internetState,
                    viewModel.discoveryViewState,
                    viewModel.currentGameState,
                    viewModel.currentGameState,
                    R.string.g2g_discovery_play_game_button,
                    R.string.g2g_discovery_play,
                    true,
                    achievements,
                    ValueStreams.of(AchievementSession(GamesData.Loading)),
                    handler,
                    about,
                )
            }
        }
        // Fetches the page when the device is online (else the offline notice shows).
        viewModel.onNetworkChange(activity)
        watchNetwork(activity, viewModel)
    }

    /**
     * Tells [viewModel] each time the device's network comes or goes while the menu is shown: a page
     * that could not load (offline, or a failed fetch) is fetched again once the network is back.
     */
    private fun watchNetwork(activity: FragmentActivity, viewModel: DiscoveryViewModel) {
        val connectivity = activity.getSystemService(android.net.ConnectivityManager::class.java) ?: return
        val callback = object : android.net.ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: android.net.Network) = activity.runOnUiThread { viewModel.onNetworkChange(activity) }
            override fun onLost(network: android.net.Network) = activity.runOnUiThread { viewModel.onNetworkChange(activity) }
        }
        connectivity.registerDefaultNetworkCallback(callback)
        activity.lifecycle.addObserver(object : androidx.lifecycle.DefaultLifecycleObserver {
            override fun onDestroy(owner: androidx.lifecycle.LifecycleOwner) = connectivity.unregisterNetworkCallback(callback)
        })
    }

    /** The platform's user agent (null before the SDK started). */
    private fun userAgent(): UserAgentImpl? =
        NetflixPlatformProvider.netflixPlatform?.getServices()?.getAgent(UserAgent::class.java) as UserAgentImpl?

    /** The account's current profile (the one the gate asks the player to confirm). */
    private fun currentProfile(): UserProfile? = userAgent()?.getCurrentProfile()

    /** The SDK agent's controller (its user agent and GraphQL set-up), or an empty one before the SDK started. */
    private fun sdkController(): AppController =
        (NetflixPlatformProvider.netflixPlatform?.getAgentRegistry()?.getAgent(SdkAgent::class.java) as SdkAgent?)?.userState ?: AppController()

    private fun aboutOf(context: Context, controller: AppController): MenuAboutGame {
        val info = runCatching { context.packageManager.getPackageInfo(context.packageName, 0) }.getOrNull()
        @Suppress("DEPRECATION")
        return MenuAboutGame(
            sdkVersion = GameAppContext.decodeString(""),
            gameVersion = info?.versionName.orEmpty(),
            gameBuildVersion = info?.versionCode?.toString().orEmpty(),
            esn = (AppController.instance ?: controller).getDeviceId().orEmpty(),
        )
    }

    /**
     * The discovery screens' events: continue to the game (the current profile confirmed) puts the
     * profile gate aside for the session and closes the menu; switching profile opens
     * the SDK's profile gate; the achievements open the SDK's achievements panel.
     */
    class EventHandler(private val activity: FragmentActivity) : DiscoveryMenuFragmentEventHandler {
        override fun handleEvent(event: Event) {
            val ui = GameAppContext.from(activity).sdkUiApi
            when (event) {
                is Event.OpenContinueToPlay -> {
                    // The player confirmed the current profile: the gate is put aside for this session (the listeners
                    // hear it, so player access is checked again, as at a profile switch), the game goes on.
                    userAgent()?.let {
                        it.profileGateSuppressed()
                        ListenerNotifier.notifyProfileChanged(it.mainThread, it.listeners, false)
                    }
                    activity.finish()
                }
                Event.OpenContinueToPlayImpression -> Unit
                Event.OpenProfileSelector -> ui.completeShowProfileGateFlow(com.netflix.mediaclient.ui.api.ProfileGateReason.unknown)
                Event.OpenAchievements -> ui.completeShowAchievementsPanelFlow()
            }
        }
    }
}

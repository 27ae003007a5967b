package com.netflix.mediaclient.ui.menu

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.defaults.ActivityHolder
import app.defaults.GlideImageRepository
import app.defaults.ImageRepositoryProvider
import app.gamecards.GameMenuScreens
import app.gamecards.GameRowComponents
import app.gamecards.PLACEHOLDER_TILES
import app.theme2.AppTheme
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.nfgsdk.R
import com.netflix.mediaclient.ui.NetflixActivity
import com.netflix.mediaclient.ui.NetflixActivityStateManager
import com.netflix.mediaclient.ui.api.SdkUiApi
import com.netflix.nfgsdk.internal.GameAppContext

/**
 * The games menu screen, opened from the access button over the game ([startMenuSettingsActivity])
 * or by the SDK's home-menu flow (it registers as [SdkUiApi.Flow.HOME_MENU]). While it is open the
 * game's player-access listeners know the SDK's UI is shown (the game hides its access button),
 * and they hear that it is hidden again when the screen finishes.
 */
class MenuActivity : NetflixActivity() {

    /** Which menu this screen shows (from the intent; the in-game menu when not given). */
    var menuType: MenuSettingType = MenuSettingType.IN_GAME
        private set

    /** Where in the menu it opens (null: its first page). */
    var destination: String? = null
        private set

    override fun getNetflixActivityName() = NetflixActivityStateManager.NetflixActivityName.MenuActivity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        menuType = (intent.getSerializableExtra(SdkUiApi.EXTRA_MENU_TYPE) as? MenuSettingType) ?: MenuSettingType.IN_GAME
        destination = intent.getStringExtra(SdkUiApi.EXTRA_MENU_DESTINATION)
        if (savedInstanceState == null) {
            GameAppContext.from(this).playerAccessRegistry.listeners.forEach { it.onNetflixUiShown() }
        }
        if (menuType != MenuSettingType.IN_GAME) {
            app.discovery.host.DiscoveryScreens.show(this, menuType, destination)
            return
        }
        // the companion's reference holds no activity, so the kept view model doesn't keep this one
        viewModel = ViewModelProvider(this, viewModelFactory { initializer { MenuSettingsViewModel(::graphQLRepository) } })[MenuSettingsViewModel::class.java]
        if (viewModel.gamePageState.value.data == null) viewModel.fetchGamePage()
        setContent {
            LaunchedEffect(viewModel) { viewModel.gameClicks.collect(::openGame) }
            ImageRepositoryProvider.ProvideImageRepository(GlideImageRepository(ActivityHolder(this))) {
                MenuContent(viewModel)
            }
        }
    }

    /** The menu's view model (its page survives the activity's recreation). */
    lateinit var viewModel: MenuSettingsViewModel
        private set

    /** Opens a tapped game by its link. */
    private fun openGame(game: com.netflix.games.discovery.models.GraphQLGame) {
        val link = game.link ?: return
        runCatching { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link))) }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (isFinishing) {
            GameAppContext.from(this).playerAccessRegistry.listeners.forEach { it.onNetflixUiHidden() }
        }
    }

    companion object {
        /** The signed-in user's GraphQL repository (null: the platform or its user agent isn't there). */
        private fun graphQLRepository() =
            (NetflixPlatformProvider.netflixPlatform?.getServices()?.getAgent(UserAgent::class.java) as? UserAgent)?.getGraphQLRepository()

        /** The test tag of the loading page's placeholder row, and of the failed page's retry text. */
        const val LOADING_TAG = "menu.loading"
        const val RETRY_TAG = "menu.retry"

        /**
         * The menu page: the game sections ([GameMenuScreens.GameMenuSettings]) once loaded, a row of
         * placeholder tiles while the page loads, and a retry text when its load failed.
         */
        @Composable
        @JvmStatic
        fun MenuContent(viewModel: MenuSettingsViewModel) {
            val state by viewModel.gamePageState.collectAsState()
            when {
                state.data != null -> GameMenuScreens.GameMenuSettings(viewModel, false)
                state.failed -> AppTheme.ThemedContent(true) {
                    Box(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.primary), contentAlignment = Alignment.Center) {
                        Text(
                            stringResource(R.string.games_menu_loading_error),
                            Modifier.testTag(RETRY_TAG).clickable { viewModel.fetchGamePage() },
                            color = MaterialTheme.colorScheme.onPrimary,
                        )
                    }
                }
                else -> AppTheme.ThemedContent(true) {
                    val padding = dimensionResource(R.dimen.medium_padding)
                    Row(
                        Modifier.fillMaxSize().background(MaterialTheme.colorScheme.primary).padding(padding).testTag(LOADING_TAG),
                        horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.content_padding)),
                    ) {
                        repeat(PLACEHOLDER_TILES) { GameRowComponents.placeholder(Modifier.width(dimensionResource(R.dimen.game_tile_width))) }
                    }
                }
            }
        }

        /** The intent extra holding the key of the session that opened the menu. */
        @JvmField
        val EXTRA_SESSION_KEY: String = GameAppContext.decodeString("") + NetflixActivityStateManager.NetflixActivityName.MenuActivity

        /**
         * Opens the menu over [context]: at [destination] (null: its first page), as the pre-play
         * discovery menu when [prePlay] (else the in-game menu), tied to [sessionKey].
         */
        @JvmStatic
        fun startMenuSettingsActivity(context: Context, destination: String?, prePlay: Boolean, sessionKey: String) {
            val type = if (prePlay) MenuSettingType.DISCOVERY_HOME_PRE_PLAY else MenuSettingType.IN_GAME
            val intent = Intent(context, MenuActivity::class.java)
                .putExtra(SdkUiApi.EXTRA_MENU_DESTINATION, destination)
                .putExtra(SdkUiApi.EXTRA_MENU_TYPE, type)
                .putExtra(EXTRA_SESSION_KEY, sessionKey)
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}

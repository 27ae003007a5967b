package com.netflix.mediaclient.ui.game

import android.app.Activity
import android.app.Application
import android.content.Context
import android.view.Gravity
import app.playeraccess.PlayerAccessClient
import com.netflix.games.NetflixResult
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.mediaclient.ui.api.SdkUiApi
import com.netflix.mediaclient.ui.impl.SdkUICL
import com.netflix.mediaclient.ui.menu.MenuActivity
import com.netflix.nfgsdk.internal.GameAppContext

/**
 * Plugs the games-menu button into the game's access API: the access client's show/hide calls go
 * to the process's [GameMenuButtonManager] with the signed-in [userAgent], at the top centre of the
 * activity ([LOCATION]). [install] also registers the menu screen for the SDK's home-menu flow.
 */
class GameMenuButtonHost(
    val manager: GameMenuButtonManager,
    private val userAgent: UserAgent?,
) : PlayerAccessClient.AccessButtonHost {

    override fun show(activity: Activity): NetflixResult<Unit> = manager.show(userAgent, activity, LOCATION)

    override fun hide(activity: Activity): NetflixResult<Unit> = manager.hide(activity)

    companion object {
        /** Where the button sits (Gravity flags), kept across the activity's recreation. */
        const val LOCATION: Int = Gravity.TOP or Gravity.CENTER_HORIZONTAL

        @Volatile
        private var buttonManager: Pair<Application, GameMenuButtonManager>? = null

        /** The application's button manager (it registers its activity callbacks on the application once). */
        @JvmStatic
        fun managerFor(context: Context): GameMenuButtonManager {
            val application = context.applicationContext as Application
            buttonManager?.takeIf { it.first === application }?.let { return it.second }
            return synchronized(this) {
                buttonManager?.takeIf { it.first === application }?.second
                    ?: GameMenuButtonManager(SdkUICL(), application).also { buttonManager = application to it }
            }
        }

        /** Makes [client] show the games-menu button for [userAgent] and registers the menu screen. */
        @JvmStatic
        fun install(context: Context, client: PlayerAccessClient, userAgent: UserAgent?) {
            GameAppContext.from(context).sdkUiApi.register(SdkUiApi.Flow.HOME_MENU, MenuActivity::class.java)
            client.accessButtonHost = GameMenuButtonHost(managerFor(context), userAgent)
        }
    }
}

package com.netflix.mediaclient.ui.menu

import android.content.Context
import android.content.Intent
import android.os.Bundle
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
        if (menuType != MenuSettingType.IN_GAME) app.discovery.host.DiscoveryScreens.show(this, menuType, destination)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (isFinishing) {
            GameAppContext.from(this).playerAccessRegistry.listeners.forEach { it.onNetflixUiHidden() }
        }
    }

    companion object {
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

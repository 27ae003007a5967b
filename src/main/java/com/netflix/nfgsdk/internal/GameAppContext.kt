package com.netflix.nfgsdk.internal

import android.content.Context
import com.netflix.games.player.access.EventHandler
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The game application as the SDK knows it: its context and the listeners the game registered
 * for player access (the game's EventHandler first). One per process.
 */
class GameAppContext private constructor(val context: Context) {
    val playerAccessRegistry = PlayerAccessRegistry()

    /** Opens the SDK's screens (sign-in, profile gate, menu, errors, achievements). */
    val sdkUiApi: com.netflix.mediaclient.ui.api.SdkUiApi by lazy {
        com.netflix.mediaclient.ui.api.SdkUiApi(context, playerAccessRegistry)
    }

    /** The SDK's menus over the game's activities (cleared on sign-out, reset on a profile change). */
    val menuManager: com.netflix.mediaclient.ui.game.NetflixMenuManager by lazy {
        com.netflix.mediaclient.ui.game.NetflixMenuManager(context)
    }

    class PlayerAccessRegistry {
        val listeners: MutableList<EventHandler> = CopyOnWriteArrayList()
    }

    companion object {
        @Volatile
        private var instance: GameAppContext? = null

        @JvmStatic
        fun from(context: Context): GameAppContext =
            instance ?: synchronized(this) {
                instance ?: GameAppContext(context.applicationContext ?: context).also { instance = it }
            }

        @JvmStatic
        fun a(context: Context): GameAppContext = from(context)

        /** Hidden-string holder: hands its input back unchanged. */
        @JvmStatic
        fun decodeString(value: String): String = value
    }
}

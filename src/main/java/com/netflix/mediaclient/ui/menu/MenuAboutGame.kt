package com.netflix.mediaclient.ui.menu

/** What the menu's "about" section shows: the SDK's version, the game's version and build, the device's ESN. */
data class MenuAboutGame(
    val sdkVersion: String,
    val gameVersion: String,
    val gameBuildVersion: String,
    val esn: String,
)

/** The about section of the screens' previews. */
val fakeMenuABoutGame = MenuAboutGame("", "", "", "")

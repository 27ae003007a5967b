package com.netflix.mediaclient.ui.menu.discoverylanding

import app.json2.MenuModel
import com.netflix.depp.impl.pinot.model.ServerElementPageData.PageData
import com.netflix.depp.impl.pinot.model.ServerElementSectionData.SingleItemSectionData

/** Where the discovery page's load is: not started, loading, loaded (idle) or failed. */
enum class LoadingState { INITIAL, LOADING, IDLE, ERROR }

/** The discovery landing page's state: the page loaded so far and where its load is. */
data class DiscoveryViewState(
    val data: PageData? = null,
    val pageLoadingState: LoadingState = LoadingState.INITIAL,
)

/**
 * The game the discovery menu was opened over: its title (kept in the preferences between runs)
 * and the page's featured section about it, once the page has loaded.
 */
data class CurrentGame(
    val title: String? = null,
    val data: SingleItemSectionData? = null,
) {
    /** The game header's rows (the achievements section's): its achievements count, once a game is current. */
    val buttons: List<MenuModel>
        get() = if (title != null) listOf(MenuModel(mapOf(MenuModel.TYPE to unnamed.achievementTypeKey))) else emptyList()

    companion object {
        /** The string decoder of the discovery view model: hands its input back. */
        @JvmStatic
        fun iGk(s: String): String = s
    }
}

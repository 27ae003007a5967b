package com.netflix.mediaclient.ui.menu

/**
 * What the games menu shows: the page [data] (null until it has loaded), the [gameSectionsStates]
 * of its rows, and whether the page is [loading] or its load [failed].
 */
data class GamePageState(
    val data: GameMenuPage? = null,
    val gameSectionsStates: List<GameSectionState> = emptyList(),
    val loading: Boolean = false,
    val failed: Boolean = false,
)

/** One row of the menu: its [data] so far and whether more of its games are loading. */
data class GameSectionState(
    val data: GameMenuSection,
    val sectionLoadingState: SectionLoadingState = SectionLoadingState.IDLE,
) {
    /** Whether a row is fetching its next games, or the last fetch failed. */
    enum class SectionLoadingState { IDLE, LOADING, FAILED }
}

package com.netflix.mediaclient.ui.menu

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.netflix.games.discovery.models.GraphQLGame
import com.netflix.mediaclient.ui.menu.GameSectionState.SectionLoadingState
import com.netflix.nfgsdk.internal.graphql.api.GraphQLRepository
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The games menu's state: loads the menu page (its rows of games) through the signed-in user's
 * GraphQL [repository] ([GameMenuPageQuery]), fetches a row's next games when the player scrolls
 * to its end, and hands the games the player taps to [gameClicks]. Without a repository (nobody
 * signed in) the page load fails.
 */
class MenuSettingsViewModel(private val repository: () -> GraphQLRepository?) : ViewModel() {

    private val pageState = MutableStateFlow(GamePageState())

    /** The page the menu shows. */
    val gamePageState: StateFlow<GamePageState> = pageState.asStateFlow()

    private val clicks = MutableSharedFlow<GraphQLGame>(extraBufferCapacity = 8, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    /** The games the player tapped, in order. */
    val gameClicks: SharedFlow<GraphQLGame> = clicks.asSharedFlow()

    /** Loads the page (again), unless it is loading. */
    fun fetchGamePage() {
        if (pageState.value.loading) return
        pageState.update { it.copy(loading = true, failed = false) }
        viewModelScope.launch {
            val page = runCatching { query(GameMenuPageQuery()) }.getOrNull()
            pageState.value = if (page == null) {
                GamePageState(failed = true)
            } else {
                GamePageState(page, page.sections.map { GameSectionState(it) })
            }
        }
    }

    /** Fetches the next games of [section] when it has more and is not fetching already. */
    fun fetchMoreGames(section: GameSectionState) {
        val current = sectionState(section.data.id) ?: return
        if (!current.data.hasMore || current.sectionLoadingState == SectionLoadingState.LOADING) return
        updateSection(current.data.id) { it.copy(sectionLoadingState = SectionLoadingState.LOADING) }
        viewModelScope.launch {
            val next = runCatching { query(GameMenuPageQuery(current.data.id, current.data.cursor)) }
                .getOrNull()?.sections?.firstOrNull { it.id == current.data.id }
            updateSection(current.data.id) {
                if (next == null) {
                    it.copy(sectionLoadingState = SectionLoadingState.FAILED)
                } else {
                    GameSectionState(it.data.copy(games = it.data.games + next.games, hasMore = next.hasMore, cursor = next.cursor))
                }
            }
        }
    }

    /** The player tapped [game]. */
    fun onGameClicked(game: GraphQLGame) {
        clicks.tryEmit(game)
    }

    private fun sectionState(id: String) = pageState.value.gameSectionsStates.firstOrNull { it.data.id == id }

    private fun updateSection(id: String, change: (GameSectionState) -> GameSectionState) {
        pageState.update { page ->
            page.copy(gameSectionsStates = page.gameSectionsStates.map { if (it.data.id == id) change(it) else it })
        }
    }

    private suspend fun query(query: GameMenuPageQuery): GameMenuPage? {
        val repo = repository() ?: throw IllegalStateException("no signed-in user")
        val response = repo.execute(query)
        return response.data?.page ?: throw IllegalStateException("no games menu page")
    }
}

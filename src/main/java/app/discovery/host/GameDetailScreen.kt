package app.discovery.host

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Modifier
import com.netflix.games.discovery.uiInfra.api.DiscoveryRepo
import com.netflix.mediaclient.ui.gdp.compose.GameDetailErrorPage
import com.netflix.mediaclient.ui.gdp.compose.GameDetailLoadingPage
import com.netflix.mediaclient.ui.gdp.compose.GameDetailPage
import com.netflix.mediaclient.util.testTag
import com.netflix.nfgsdk.internal.graphql.data.PinotGameDetailPageQuery.Game

/** Test tags of the game-detail page's states. */
object GameDetailTags {
    const val LOADING = "gdp.loading"
    const val ERROR = "gdp.error"
    const val PAGE = "gdp.page"
}

/** What the game-detail page shows: loading, the failure, or the game with its related games and catalogue line. */
sealed interface GameDetailState {
    data object Loading : GameDetailState
    data class Failed(val error: Throwable) : GameDetailState
    data class Loaded(val game: Game, val related: List<String>, val metadata: String?) : GameDetailState
}

/**
 * The game-detail page of game [gameId]: the game (DiscoveryRepo.getGame), its related games
 * (getRecommendations by its slug) and its catalogue card (getSearchResult, whose subtitle is the
 * billboard's metadata line when the game has none). The loading page shows until they are read;
 * a failed read shows the error page. Play runs [onPlay]; back runs [onBack].
 */
@Composable
fun GameDetailScreen(repo: DiscoveryRepo, gameId: Int, locale: String, onPlay: (Game) -> Unit, onBack: () -> Unit) {
    val state by produceState<GameDetailState>(GameDetailState.Loading, gameId, locale) {
        value = try {
            val game = repo.getGame(gameId)
            val slug = game.slug.orEmpty()
            val related = repo.getRecommendations(slug, locale).games.mapNotNull { it.title }
            val card = runCatching { repo.getSearchResult(slug, locale) }.getOrNull()
            GameDetailState.Loaded(game, related, card?.catalog?.page?.subtitle)
        } catch (e: Exception) {
            GameDetailState.Failed(e)
        }
    }
    when (val current = state) {
        GameDetailState.Loading -> GameDetailLoadingPage(Modifier.testTag(GameDetailTags.LOADING))
        is GameDetailState.Failed -> GameDetailErrorPage(Modifier.testTag(GameDetailTags.ERROR))
        is GameDetailState.Loaded -> {
            val game = current.game
            GameDetailPage(
                game.imageUrl.orEmpty(),
                game.artUrl.orEmpty(),
                game.title.orEmpty(),
                game.metadata ?: current.metadata.orEmpty(),
                game.tags.joinToString(" \u00b7 "),
                false,
                "",
                { onPlay(game) },
                onBack,
                game.synopsis.orEmpty(),
                game.modes,
                game.media,
                current.related,
                game.details,
                Modifier.testTag(GameDetailTags.PAGE),
            )
        }
    }
}

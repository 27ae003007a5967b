package app.gamecards

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.netflix.games.discovery.models.GraphQLGame
import com.netflix.mediaclient.ui.menu.GameSectionState
import com.netflix.mediaclient.ui.menu.GameSectionState.SectionLoadingState
import com.netflix.mediaclient.ui.menu.MenuSettingsViewModel
import com.netflix.mediaclient.util.ModifierUtil
import com.netflix.nfgsdk.R
import layout.MeasureScope
import layout.PlaceholderLayoutState
import layout.SemanticsApplier
import layout.SemanticsHolder
import layout.ValueSetter

/** String decoders of the games-menu cards (their inputs are hidden; they hand them back). */
object TextRestartLambda {
    @JvmStatic fun decode(encoded: String): String = encoded
}

object StringDecoder {
    @JvmStatic fun decode(encoded: String): String = encoded
}

object CardStrings {
    @JvmStatic fun decode(encoded: String): String = encoded
}

/** A colour resource, read in [composer]'s composition (the restart lambdas' form of colorResource). */
@OptIn(InternalComposeApi::class)
fun colorResource(id: Int, composer: Composer, changed: Int): Color =
    Color(ContextCompat.getColor(composer.consume(LocalContext), id))

/** A string resource formatted with two arguments, read in [composer]'s composition (stringResource's restart-lambda form). */
@OptIn(InternalComposeApi::class)
fun stringResource(id: Int, first: Any, second: Any, composer: Composer, changed: Int): String =
    composer.consume(LocalContext).resources.getString(id, first, second)

/** A tapped game tile goes to the menu's view model (nowhere while the menu takes no input: [DISABLED]). */
class SessionState(private val viewModel: MenuSettingsViewModel?) : (GraphQLGame) -> Unit {
    override fun invoke(game: GraphQLGame) {
        viewModel?.onGameClicked(game)
    }

    companion object {
        @JvmField val DISABLED = SessionState(null)
    }
}

/** A row whose next games failed to load asks for them again (its retry tile). */
class UpdateTask(private val viewModel: MenuSettingsViewModel) : (GameSectionState) -> Unit {
    override fun invoke(section: GameSectionState) = viewModel.fetchMoreGames(section)
}

/** A row scrolled to its last loaded game asks for its next games. */
class CoroutineBuilders(private val viewModel: MenuSettingsViewModel) : (GameSectionState) -> Unit {
    override fun invoke(section: GameSectionState) = viewModel.fetchMoreGames(section)
}

/**
 * Whether a row needs its next games (kind 1): it has more, isn't fetching, and its last loaded
 * game has scrolled into view.
 */
class SectionVisibilityLambda(
    private val kind: Int,
    private val state: GameSectionState,
    private val listState: LazyListState,
) : () -> Boolean {
    override fun invoke(): Boolean {
        if (kind != 1) return false
        if (!state.data.hasMore || state.sectionLoadingState != SectionLoadingState.IDLE) return false
        val info = listState.layoutInfo
        val last = info.visibleItemsInfo.lastOrNull() ?: return false
        return last.index >= info.totalItemsCount - 1
    }
}

/** The menu's brand header reads as a heading. */
class BrandTitleSemantics : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) = receiver.heading()

    companion object {
        @JvmField val INSTANCE = BrandTitleSemantics()
    }
}

/** The constraint layout's semantics of a game tile (its measurer as design-info provider). */
class ChildAdapter(private val holder: SemanticsHolder) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) = SemanticsApplier.applySemantics(receiver, holder)
}

/** A deferred task of a constrain scope: kind 10 sets the child's width constraint. */
class ScopeAction(private val kind: Int, private val scope: MeasureScope, private val value: Any) : () -> Unit {
    override fun invoke() {
        if (kind == 10) (value as ValueSetter).applyTo(scope)
    }
}

/** The shapes of the tiles: the box art's rounded corners. */
object TileShapes {
    @JvmField val rounded = RoundedCornerShape(4.dp)
}

/** The shapes of a placeholder tile: its poster and its text lines. */
object PlaceholderShapes {
    @JvmField val posterShape = RoundedCornerShape(4.dp)
    @JvmField val lineShape = RoundedCornerShape(2.dp)
}

/** What a tile shows where its box art can't load: the placeholder colour. */
object ProgressContinuation {
    @JvmField
    val instance: @Composable BoxScope.(Throwable) -> Unit = {
        Box(Modifier.fillMaxSize().background(colorResource(R.color.lolomo_row_dark_placeholder)).testTag(ERROR_TAG))
    }

    /** The test tag of that placeholder. */
    const val ERROR_TAG = "tile.image.error"
}

/** The content of a game tile's constraint layout: the tile ([GameTile]) for [game]. */
@Composable
fun ConnectionWatcher(state: PlaceholderLayoutState, onHelpersChanged: () -> Unit, game: GraphQLGame) {
    GameTile(state, onHelpersChanged, game, 0).invoke(currentComposer, 0)
}

/** Calls [content] in [composer]'s composition (what a restart lambda's explicit-composer calls mean). */
@Suppress("UNCHECKED_CAST")
fun invokeComposable(composer: Composer, content: @Composable () -> Unit) {
    (content as (Composer, Int) -> Unit).invoke(composer, 0)
}

/** [GameRowComponents.gameTile] called with the composer (the restart lambdas' form). */
fun GameRowComponents.gameTile(modifier: Modifier, game: GraphQLGame, onClick: () -> Unit, composer: Composer, changed: Int) =
    invokeComposable(composer) { gameTile(modifier, game, onClick) }

/** [GameMenuScreens.BrandTitleColumn] called with the composer (the restart lambdas' form). */
fun GameMenuScreens.BrandTitleColumn(modifier: Modifier, title: String?, subtitle: String?, imageUrl: String?, composer: Composer, changed: Int) =
    invokeComposable(composer) { BrandTitleColumn(modifier, title, subtitle, imageUrl) }

/**
 * A row's items: a tile for each loaded game (tapping it goes to [gameItemClicked]), then
 * placeholder tiles while the next games load, or a retry tile when they failed ([titleFetchRequired]).
 */
fun LazyListScope.gameSectionItems(
    state: GameSectionState,
    listState: LazyListState,
    titleFetchRequired: UpdateTask,
    gameItemClicked: SessionState,
) {
    items(state.data.games, key = { it.id }) { game ->
        GameRowComponents.gameTile(tileModifier(), game) { gameItemClicked(game) }
    }
    when (state.sectionLoadingState) {
        SectionLoadingState.LOADING -> items(PLACEHOLDER_TILES) { PlaceholderDispatcher.Dispatch(0, tileModifier()) }
        SectionLoadingState.FAILED -> item {
            GameRowComponents.placeholder(ModifierUtil.withTag(tileModifier().clickable { titleFetchRequired(state) }, RETRY_TAG))
        }
        SectionLoadingState.IDLE -> Unit
    }
}

@Composable
private fun tileModifier() = Modifier.width(dimensionResource(R.dimen.game_tile_width))

/** How many placeholder tiles a loading row shows. */
const val PLACEHOLDER_TILES = 3

/** The test tag of a row's retry tile. */
val RETRY_TAG: String = CardStrings.decode("") + "retry"

/**
 * The menu page: the brand header ([pageTitle], [subtitle], brand [logoUrl]), then each section's title and its row of games.
 * While [inputDisabled] the tiles don't take taps.
 */
@Composable
fun GamePageSections(
    sectionStates: List<GameSectionState>,
    inputDisabled: Boolean,
    gameItemClicked: SessionState,
    titleFetchRequired: UpdateTask,
    sectionInvisibleCallback: CoroutineBuilders,
    pageTitle: String,
    subtitle: String?,
    logoUrl: String?,
) {
    val onClick = if (inputDisabled) SessionState.DISABLED else gameItemClicked
    val padding = dimensionResource(R.dimen.medium_padding)
    LazyColumn(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.primary), verticalArrangement = Arrangement.spacedBy(padding)) {
        item { GameMenuScreens.BrandTitleColumn(Modifier.padding(padding), pageTitle, subtitle, logoUrl) }
        items(sectionStates, key = { it.data.id }) { section ->
            Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.content_padding))) {
                GameMenuScreens.BrandTitleColumn(Modifier.padding(horizontal = padding), null, section.data.title, null)
                GameMenuScreens.GameSectionRow(Modifier.fillMaxWidth(), section, true, onClick, titleFetchRequired) {
                    sectionInvisibleCallback(section)
                }
            }
        }
    }
}

/** [app.pinot.ui.ElementRendererImpl.renderElement] called with the composer (the restart lambdas' form). */
fun app.pinot.ui.ElementRendererImpl.renderElement(element: elements.ElementModel?, modifier: Modifier, composer: Composer, changed: Int) =
    invokeComposable(composer) { renderElement(element, modifier) }

/** [app.placeholders.ImageCardComponents.ClickableImage] called with the composer (the restart lambdas' form). */
fun app.placeholders.ImageCardComponents.ClickableImage(title: String, imageUrl: String, onClick: () -> Unit, modifier: Modifier, composer: Composer, changed: Int) =
    invokeComposable(composer) { ClickableImage(title, imageUrl, onClick, modifier) }

/** [app.pinot.ui.PageRenderer.render] of an element called with the composer (the restart lambdas' form). */
fun app.pinot.ui.PageRenderer.render(inputs: com.netflix.depp.api.InputCallbacks, element: elements.ElementModel, composer: Composer, changed: Int) =
    invokeComposable(composer) { render(inputs, element) }

/** [app.pinot.ui.PageRenderer.render] of a page on [listState] called with the composer (the restart lambdas' form). */
fun app.pinot.ui.PageRenderer.render(
    inputs: com.netflix.depp.api.InputCallbacks, element: elements.ElementModel, listState: androidx.compose.foundation.lazy.LazyListState,
    composer: Composer, changed: Int,
) = invokeComposable(composer) { render(inputs, element, listState) }

/** [input.InputComposables.InputButton] called with the composer (the restart lambdas' form). */
fun input.InputComposables.InputButton(callbacks: com.netflix.depp.api.InputCallbacks, state: buttons.ButtonState, label: String, composer: Composer, changed: Int) =
    invokeComposable(composer) { InputButton(callbacks, state, label) }

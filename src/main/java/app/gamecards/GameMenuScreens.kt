/*
 * Builds the game menu page in Compose. GameMenuSettings reads the page state from the view model
 * and passes it to GamePageContent, together with three handler objects that wrap that view model.
 * GamePageContent draws nothing until the page data, its title and at least one section exist; it
 * then shows the sections inside the app theme. GameSectionRow lays out one section as a
 * horizontally scrolling row and reports when the section becomes invisible, while
 * BrandTitleColumn stacks the optional logo, title and subtitle. The tag fields are attached to
 * the row and header parts through ModifierUtil.withTag.
 */
package app.gamecards

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import app.config.options.ConfigOptionC
import app.config.options.ConfigOptionS
import app.text.StyledText
import app.theme2.AppTheme
import com.bumptech.glide.e_2
import com.netflix.imageloader.AsyncImage
import com.netflix.mediaclient.ui.common.compose.horizontalFadingEdge
import com.netflix.mediaclient.ui.menu.GamePageState
import com.netflix.mediaclient.ui.menu.GameSectionState
import com.netflix.mediaclient.ui.menu.MenuSettingsViewModel
import com.netflix.mediaclient.util.ModifierUtil
import com.netflix.nfgsdk.R

object GameMenuScreens {

    /**
     * Each tag string is produced by decode when the object is initialised. It is then passed to
     * ModifierUtil.withTag for the matching composable.
     */
    @JvmField
    var logoTag: String = TextRestartLambda.decode("")

    @JvmField
    var subtitleTag: String = TextRestartLambda.decode("")

    @JvmField
    var titleTag: String = TextRestartLambda.decode("")

    @JvmField
    var rowTag: String = TextRestartLambda.decode("")

    @JvmStatic
    @Composable
    fun GameSectionRow(
        modifier: Modifier,
        state: GameSectionState,
        fadingEdges: Boolean,
        gameItemClicked: SessionState,
        titleFetchRequired: UpdateTask,
        sectionInvisibleCallback: () -> Unit,
    ) {
        var rowModifier = modifier
        val listState = rememberLazyListState()
        // The derived value is recreated only when hasMore or the loading state changes. In
        // between, derivedStateOf recomputes it from the list state and notifies readers only when
        // the Boolean result changes.
        val isSectionInvisible by remember(state.data.hasMore, state.sectionLoadingState) {
            derivedStateOf(SectionVisibilityLambda(1, state, listState))
        }
        // The effect is keyed on the Boolean, so it restarts whenever the value flips. The
        // callback runs each time the value becomes true, including on first composition if it
        // starts out true, and not on every recomposition.
        LaunchedEffect(isSectionInvisible) {
            if (isSectionInvisible) {
                sectionInvisibleCallback()
            }
        }
        if (fadingEdges) {
            val edgeWidth = dimensionResource(R.dimen.medium_padding)
            // The fading edge needs a width in pixels, so the padding dimension is converted using
            // the current screen density.
            val edgeWidthPx = with(LocalDensity.current) { edgeWidth.toPx() }
            // The fading edge is appended to the caller's modifier. Without fadingEdges, the row
            // uses the caller's modifier unchanged.
            rowModifier = modifier.then(Modifier.horizontalFadingEdge(edgeWidthPx, listState))
        }
        LazyRow(
            modifier = ModifierUtil.withTag(rowModifier, rowTag),
            state = listState,
            contentPadding = PaddingValues(horizontal = dimensionResource(R.dimen.medium_padding)),
            horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.content_padding)),
        ) {
            gameSectionItems(state, listState, titleFetchRequired, gameItemClicked)
        }
    }

    @JvmStatic
    @Composable
    fun BrandTitleColumn(modifier: Modifier, title: String?, subtitle: String?, imageUrl: String?) {
        // Merging descendants lets accessibility services read the logo, title and subtitle as a
        // single node.
        Column(
            modifier = modifier.semantics(mergeDescendants = true, properties = BrandTitleSemantics.INSTANCE),
            verticalArrangement = Arrangement.spacedBy(7.dp),
        ) {
            // Each of the three parts is drawn only when its value is non-null, so a call with all
            // three null yields an empty column.
            if (imageUrl != null) {
                AsyncImage(
                    imageUrl,
                    stringResource(R.string.netflix_games_brand_logo_a11y),
                    ModifierUtil.withTag(Modifier, logoTag),
                    alignment = Alignment.CenterStart,
                    contentScale = ContentScale.None,
                )
            }
            if (title != null) {
                StyledText(
                    title,
                    MaterialTheme.colorScheme.onPrimary,
                    ModifierUtil.withTag(Modifier, titleTag),
                    ConfigOptionS.style,
                )
            }
            if (subtitle != null) {
                StyledText(
                    subtitle,
                    MaterialTheme.colorScheme.onPrimary,
                    ModifierUtil.withTag(Modifier, subtitleTag),
                    ConfigOptionC.style,
                )
            }
        }
    }

    @JvmStatic
    @Composable
    fun GamePageContent(
        state: GamePageState,
        inputDisabled: Boolean,
        gameItemClicked: SessionState,
        titleFetchRequired: UpdateTask,
        sectionInvisibleCallback: CoroutineBuilders,
    ) {
        val pageData = state.data
        if (pageData == null) {
            return
        }
        // A missing piece here ends composition of the page without any output. Subtitle and logo
        // may still be null, and they are passed on as null.
        val pageTitle = pageData.title ?: return
        val sectionStates = state.gameSectionsStates
        if (sectionStates.isEmpty()) {
            return
        }
        AppTheme.ThemedContent(false) {
            GamePageSections(
                sectionStates,
                inputDisabled,
                gameItemClicked,
                titleFetchRequired,
                sectionInvisibleCallback,
                pageTitle,
                pageData.subtitle,
                pageData.logoUrl,
            )
        }
    }

    @JvmStatic
    @Composable
    fun GameMenuSettings(viewModel: MenuSettingsViewModel, inputDisabled: Boolean) {
        GamePageContent(
            e_2.h(viewModel.gamePageState).value as GamePageState,
            inputDisabled,
            SessionState(viewModel),
            UpdateTask(viewModel),
            CoroutineBuilders(viewModel),
        )
    }
}

package app.placeholders

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.MultiMeasureLayout
import androidx.compose.ui.semantics.semantics
import com.netflix.mediaclient.ui.common.compose.shimmerBrush
import layout.rememberConstraintLayoutMeasurePolicy
import y.o_2
import y.t_2

/** A Pinot square card's loading skeleton ([PlaceholderComponents.ShimmerPlaceholder]). */
@Composable
fun ShimmerPlaceholder(modifier: Modifier) = PlaceholderComponents.ShimmerPlaceholder(modifier)

/** A Pinot poster card's loading skeleton ([ImageCardComponents.ShimmerPoster]). */
@Composable
fun ShimmerPoster(modifier: Modifier) = ImageCardComponents.ShimmerPoster(modifier)

/** The slots of the Pinot cards' images. */
object CardComposables {
    /** While a card's image loads: a shimmer over the image's box. */
    val imageSlot: @Composable BoxScope.() -> Unit = { Box(Modifier.matchParentSize().shimmerBrush()) }
}

/**
 * A game's title card: its square image with the overlay line, its title (with the sub-game's
 * name when it has one) and an optional [footer], laid out by constraints ([GameTitleCardContent]);
 * tapping it runs [onClick].
 */
@Composable
fun GameTitleCard(modifier: Modifier, imageUrl: String, title: String, subTitle: String?, footer: String?, onClick: () -> Unit) {
    val semantics = remember { t_2() }
    val layoutState = remember { o_2() }
    val remeasure = remember { mutableStateOf(false) }
    val (policy, _) = rememberConstraintLayoutMeasurePolicy(layoutState, remeasure, semantics)
    MultiMeasureLayout(
        modifier = modifier.clickable(onClick = onClick).semantics(mergeDescendants = false) { SemanticsConfigLambda(semantics).invoke(this) },
        measurePolicy = policy,
        content = { GameTitleCardContent(layoutState, onClick, imageUrl, 0, subTitle, title, footer) },
    )
}

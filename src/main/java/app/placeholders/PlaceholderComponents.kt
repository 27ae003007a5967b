/*
 * Builds square-image tiles with a text area below, either as a shimmering placeholder or as a
 * clickable card showing whichever of title, subtitle and label are non-null. Both clip to
 * topCornerShape and share the AdaptiveDimens width, so a card lines up with the placeholder it
 * replaces. The shapes and tag are created once when the object initialises and shared by every
 * call.
 */
package app.placeholders

import app.actions.ClickAction
import app.config.options.ConfigOption
import app.gamecards.ListFetcher
import app.gamecards.PlaceholderDispatcher
import app.text.TextComponents
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import com.netflix.hawkins.consumer.tokens.Token
import com.netflix.imageloader.AsyncImage
import com.netflix.mediaclient.ui.common.compose.shimmerBrush
import com.netflix.mediaclient.util.ModifierUtils

object PlaceholderComponents {
    /**
     * Attached through ModifierUtils.applyTag to the square shimmer box only.
     */
    private val placeholderTag: String = PlaceholderDispatcher.decodeString("")

    @Composable
    fun ShimmerPlaceholder(modifier: Modifier) {
        BoxWithConstraints {
            // Children stack top-down: a square bordered shimmer box, then, 5dp lower, a
            // small-cornered shimmer box whose height comes from its text. That text holds three
            // empty lines and is passed to ThemedText with maxLines = 2, so the box reserves about
            // two lines of caption height. The caller's modifier reaches only this Column, because
            // the children start from a fresh Modifier.
            Column(
                modifier = modifier
                    .clip(topCornerShape)
                    .width(AdaptiveDimens.getAdaptiveDp(currentComposer).dp),
                verticalArrangement = Arrangement.Top,
                content = {
                    Box(
                        modifier = ModifierUtils.applyTag(
                            Modifier
                                .aspectRatio(1.0f)
                                .clip(largeShape)
                                .border(
                                    1.dp,
                                    ColorTokens.color(Token.Color.Swatch.PlaceholderBorder),
                                    largeShape
                                ),
                            placeholderTag
                        ).shimmerBrush()
                    )
                    Box(
                        modifier = Modifier
                            .padding(top = 5.dp)
                            .clip(smallShape)
                            .border(
                                1.dp,
                                ColorTokens.color(Token.Color.Swatch.PlaceholderBorder),
                                smallShape
                            )
                            .shimmerBrush(),
                        contentAlignment = Alignment.TopStart,
                        propagateMinConstraints = false,
                        content = {
                            TextComponents.ThemedText(
                                text = "\n\n",
                                modifier = Modifier.fillMaxWidth(),
                                value = ConfigOption.value,
                                minLines = 1,
                                maxLines = 2
                            )
                        }
                    )
                }
            )
        }
    }

    @Composable
    fun ActionableCard(
        imageUrl: String,
        title: String?,
        subtitle: String?,
        label: String?,
        onClick: ClickAction,
        modifier: Modifier
    ) {
        val width = AdaptiveDimens.getAdaptiveDp(currentComposer).dp
        // Rebuilt only when onClick changes to an unequal ClickAction.
        val clickHandler = remember(onClick) { ListFetcher(2, onClick) }
        // Clickable follows clip, so the whole tile, image and text together, is one tap target
        // bounded by the clipped outline.
        ConstraintLayout(
            modifier = modifier
                .clip(topCornerShape)
                .width(width)
                .clickable(onClick = { clickHandler() })
        ) {
            val (imageRef, textRef) = createRefs()
            // A null title becomes an empty string here, while the column below omits it entirely.
            AsyncImage(
                imageUrl,
                title.orEmpty(),
                Modifier
                    .constrainAs(imageRef) {
                        top.linkTo(parent.top)
                        start.linkTo(parent.start)
                    }
                    .aspectRatio(1.0f),
                contentScale = ContentScale.Crop
            )
            Column(
                modifier = Modifier.constrainAs(textRef) {
                    // Anchoring to the image's bottom keeps the text directly beneath it whatever
                    // height the image takes.
                    top.linkTo(imageRef.bottom)
                    start.linkTo(parent.start)
                }
            ) {
                // Only null skips a line; an empty string still emits a ThemedText. For example,
                // title "A", subtitle null and label "New" give two lines.
                if (title != null) {
                    TextComponents.ThemedText(text = title, modifier = Modifier, value = ConfigOption.value)
                }
                if (subtitle != null) {
                    TextComponents.ThemedText(text = subtitle, modifier = Modifier, value = ConfigOption.value)
                }
                if (label != null) {
                    TextComponents.ThemedText(text = label, modifier = Modifier, value = ConfigOption.value)
                }
            }
        }
    }

    val largeShape: RoundedCornerShape = RoundedCornerShape(16.dp)
    /**
     * Corners are topStart, topEnd, bottomEnd, bottomStart: 16dp at the top and 6dp at the bottom.
     */
    val topCornerShape: RoundedCornerShape = RoundedCornerShape(16.dp, 16.dp, 6.dp, 6.dp)
    val smallShape: RoundedCornerShape = RoundedCornerShape(6.dp)
}

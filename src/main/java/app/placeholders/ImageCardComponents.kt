/*
 * Draws fixed-width 3:4 poster tiles in two states, a bordered shimmer placeholder and a
 * URL-loaded image, both sized by AdaptiveDimens on top of the caller's modifier. The loaded image
 * routes taps through a ListFetcher wrapper around the caller's callback, remembered per callback.
 */
package app.placeholders

import app.gamecards.ListFetcher
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import com.netflix.hawkins.consumer.tokens.Token
import com.netflix.imageloader.AsyncImage
import com.netflix.mediaclient.ui.common.compose.shimmerBrush

object ImageCardComponents {

    @Composable
    fun ShimmerPoster(modifier: Modifier) {
        val width = AdaptiveDimens.getAdaptiveDp(currentComposer).dp
        // Width is set before aspectRatio, so height follows width: a ratio of 0.75 turns a 120dp
        // width into a 160dp height.
        val finalModifier = modifier.width(width).aspectRatio(0.75f)
        // Clip comes before border and shimmer so the shimmer fill is cut to the same 6dp corners
        // the border traces.
        Box(
            modifier = finalModifier
                .clip(RoundedCornerShape(6.dp))
                .border(
                    1.dp,
                    ColorTokens.color(Token.Color.Swatch.PlaceholderBorder),
                    RoundedCornerShape(6.dp)
                )
                .shimmerBrush()
        )
    }

    @Composable
    fun ClickableImage(
        title: String,
        imageUrl: String,
        onClick: () -> Unit,
        modifier: Modifier
    ) {
        val width = AdaptiveDimens.getAdaptiveDp(currentComposer).dp
        val finalModifier = modifier.width(width).aspectRatio(0.75f).clip(RoundedCornerShape(6.dp))
        // Keyed on onClick, so the wrapper is rebuilt only when a callback unequal to the previous
        // one arrives, not on every recomposition.
        val clickHandler = remember(onClick) { ListFetcher(3, onClick) }
        val clickable = finalModifier.clickable(onClick = { clickHandler() })
        // Crop scales the image to fill the clipped 3:4 box and trims whatever overflows it.
        AsyncImage(imageUrl, title, clickable, contentScale = ContentScale.Crop)
    }
}

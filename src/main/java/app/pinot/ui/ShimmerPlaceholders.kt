/*
 * Draws loading placeholders, each a top-arranged Column with a rounded, bordered box painted by
 * shimmerBrush and then a 32 dp spacer. shimmerPlaceholder uses a fixed full-width box.
 * shimmerCard builds its box on the caller's modifier at half width and runs the caller's children
 * between the box and the spacer. Both take the border color from the palette border token through
 * ColorTokens.color.
 */
package app.pinot.ui

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.netflix.mediaclient.ui.common.compose.shimmerBrush

// The passed modifier is not applied; the layout always starts from a plain Modifier.
@Composable
public fun shimmerPlaceholder(modifier: Modifier) {
    androidx.compose.foundation.layout.Column(verticalArrangement = androidx.compose.foundation.layout.Arrangement.Top) {
        // This local shadows the parameter. Padding comes after height, so the 12 dp bottom inset
        // falls inside the 120 dp slot, and the bordered shimmer box draws 108 dp tall.
        val modifier = androidx.compose.ui.Modifier
                .height(120.dp)
                .fillMaxWidth()
                .padding(bottom = 12.dp)
        // Clip comes before the border and shimmer, so anything they draw is cut to the same 6 dp
        // corners the border traces.
        androidx.compose.foundation.layout.Box(modifier = modifier
            .clip(shape = androidx.compose.foundation.shape.RoundedCornerShape(size = 6.dp))
            .border(width = 1.dp, color = app.pinot.ui.ColorTokens.color(token = com.netflix.hawkins.consumer.tokens.Token.Color.palette.border), shape = androidx.compose.foundation.shape.RoundedCornerShape(size = 6.dp))
            .shimmerBrush())
        androidx.compose.foundation.layout.Spacer(modifier = androidx.compose.ui.Modifier.size(size = 32.dp))
    }
}
@Composable
public fun shimmerCard(modifier: Modifier, children: @Composable ColumnScope.() -> Unit) {
    // The vertical padding comes before fillMaxWidth(.5f), so it is a margin outside the drawn
    // box, and the box takes half the incoming width, for example 180 dp of 360 dp.
    androidx.compose.foundation.layout.Column(verticalArrangement = androidx.compose.foundation.layout.Arrangement.Top, content = {
        val compoundModifier = modifier
            .padding(top = 4.dp, bottom = 6.dp)
            .fillMaxWidth(fraction = .5f)
            .clip(shape = androidx.compose.foundation.shape.RoundedCornerShape(size = 6.dp))
            .border(width = 1.dp, color = app.pinot.ui.ColorTokens.color(token = com.netflix.hawkins.consumer.tokens.Token.Color.palette.border), shape = androidx.compose.foundation.shape.RoundedCornerShape(size = 6.dp))
            .shimmerBrush()
        androidx.compose.foundation.layout.Box(modifier = compoundModifier) {
            // Nothing sets the box's height, so it comes from this empty text measured with the
            // placeholder style.
            app.text.TextComponents.ThemedText(text = "", modifier = androidx.compose.ui.Modifier.fillMaxWidth(), style = app.config.options.TextStyles2.placeholder)
        }
        children()
        androidx.compose.foundation.layout.Spacer(modifier = androidx.compose.ui.Modifier.size(size = 32.dp))
    })
}

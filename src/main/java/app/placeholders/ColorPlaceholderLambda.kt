/*
 * Supplies a composable error-slot lambda that ignores its Throwable, resolves the dark row
 * placeholder color resource and builds a ColorPainter from it.
 */
package app.placeholders

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.res.colorResource
import com.netflix.nfgsdk.NfgResources

val ColorPlaceholderLambda: @Composable BoxScope.(Throwable) -> Unit = { _ ->
    val resId = NfgResources.color.lolomo_row_dark_placeholder
    val color = colorResource(resId)
    ColorPainter(color)
}

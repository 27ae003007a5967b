/*
 * Error-slot lambdas for a BoxScope that receive the load failure; both ignore the Throwable
 * passed in.
 */
package app.defaults

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.ColorPainter

object ErrorBoxContent {
    val blank: @Composable BoxScope.(Throwable) -> Unit = { _ -> }

    val redPainter: @Composable BoxScope.(Throwable) -> Unit = { _ ->
        ColorPainter(Color.Red)
    }
}

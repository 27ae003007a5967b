package app.defaults

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.platform.testTag

/**
 * What [com.netflix.imageloader.AsyncImage] shows by default: a dark box while the image loads
 * ([placeholder]) and a placeholder image when it can't be loaded ([error]).
 */
object DefaultImageLambdas {
    const val PLACEHOLDER_TAG = "image.placeholder"
    const val ERROR_TAG = "image.error"

    @JvmField
    val placeholder: @Composable BoxScope.() -> Unit = {
        androidx.compose.foundation.layout.Box(Modifier.fillMaxSize().background(Color(0xFF2F2F2F)).testTag(PLACEHOLDER_TAG))
    }

    @JvmField
    val error: @Composable BoxScope.(Throwable) -> Unit = { _ ->
        Image(ColorPainter(Color(0xFF4D4D4D)), null, Modifier.fillMaxSize().testTag(ERROR_TAG))
    }

    @JvmField
    val imageContent: @Composable BoxScope.() -> Unit = placeholder
}

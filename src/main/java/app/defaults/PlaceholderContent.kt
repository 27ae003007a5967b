/*
 * Two composable slots that render AsyncImage with decoded option strings; the second passes a
 * null model and a separate content lambda.
 */
package app.defaults

import androidx.compose.runtime.Composable
import com.netflix.imageloader.AsyncImage

object PlaceholderContent {
    val text: @Composable () -> Unit = {
        AsyncImage(
            model = GlideImageRepository.decryptString(""),
            imageOptions = GlideImageRepository.decryptString("")
        )
    }

    val imageContent: @Composable () -> Unit = {
        AsyncImage(
            model = null,
            imageOptions = GlideImageRepository.decryptString(""),
            content = DefaultImageLambdas.imageContent
        )
    }
}

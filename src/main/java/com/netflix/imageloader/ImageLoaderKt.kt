/*
 * Composables that show an image fetched through an ImageRepository, with a text label used
 * instead in previews. AsyncImage picks a repository: the shared empty one in inspection mode,
 * otherwise the one from the composition local. In inspection mode it draws CenteredText.
 * Otherwise it runs the loader through produceState and switches between the placeholder, the
 * error slot and Image as the Result state changes.
 */
package com.netflix.imageloader

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.produceState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.DefaultAlpha
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.netflix.hawkins.consumer.tokens.Token
import app.defaults.DefaultImageLambdas
import app.defaults.EmptyImageRepository
import app.defaults.ImageRepositoryProvider
import text.ThemedText
import app.config.options.TextStyles

/**
 * One shared instance serves as the default repository whenever inspection mode is on, so previews
 * need no provided repository.
 */
@JvmField
public val emptyRepository: EmptyImageRepository = EmptyImageRepository()

/**
 * Helper for [AsyncImage] when LocalInspectionMode.current is true.
 */
@Composable
public fun CenteredText(text: String? = null, modifier: Modifier = Modifier) {
    Box(modifier = modifier) {
        // The canvas fills the box and is drawn first, so the text below is drawn on top of it.
        Canvas(modifier = Modifier.fillMaxSize(), onDraw = AgentReadyListener2.onDraw)
        // With null text, only the canvas is shown.
        if (text != null) {
            ThemedText(
                text = text,
                color = Token.Color.Text.value,
                style = TextStyles.label,
                textAlign = TextAlign.Center,
                modifier = Modifier
                    .align(Alignment.Center)
                    .padding(8.dp),
            )
        }
    }
}

/**
 * Loads the image for [model] through [repository] and displays it as an [Image] once decoded.
 *
 * This component wraps [produceState]. While loading it shows [placeholder], and if loading
 * fails it shows [error] with the failure.
 *
 * In inspection mode (LocalInspectionMode is true) it displays [CenteredText] with
 * [inspectionText] instead of the image.
 */
@Composable
public fun AsyncImage(
    model: String,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    repository: ImageRepository =
        if (LocalInspectionMode.current) {
            emptyRepository
        } else {
            // Outside inspection mode a repository must be provided through LocalImageRepository.
            // If none is, requireNotNull throws IllegalArgumentException with the lazily built
            // message.
            requireNotNull(ImageRepositoryProvider.LocalImageRepository.current) {
                LoadImageLambda.decodeString("")
            }
        },
    placeholder: @Composable BoxScope.() -> Unit = DefaultImageLambdas.placeholder,
    error: @Composable BoxScope.(Throwable) -> Unit = DefaultImageLambdas.error,
    alignment: Alignment = Alignment.Center,
    contentScale: ContentScale = ContentScale.Fit,
    alpha: Float = DefaultAlpha,
    colorFilter: ColorFilter? = null,
    filterQuality: FilterQuality = DrawScope.DefaultFilterQuality,
    inspectionText: String = "$contentDescription\n$model",
) {
    // The mode is checked again in the body, so a repository passed by the caller is also ignored
    // in previews and nothing is loaded.
    if (LocalInspectionMode.current) {
        CenteredText(text = inspectionText, modifier = modifier)
    } else {
        // The state starts at null and is keyed only on model. A new model restarts the producer,
        // while a new repository with the same model leaves the running producer in place.
        val bitmapState: State<Result<ImageBitmap>?> = produceState<Result<ImageBitmap>?>(
            null,
            model,
            LoadImageLambda(model, repository)
        )
        // A null value means no Result has been produced yet.
        val nullable: Result<ImageBitmap>? = bitmapState.value
        // Both fold branches return Unit, so the elvis fallback runs only when the state is still
        // null.
        nullable?.fold(
            onSuccess = { bitmap: ImageBitmap ->
                Image(
                    bitmap, contentDescription, modifier, alignment, contentScale,
                    alpha, colorFilter, filterQuality
                )
            },
            onFailure = { throwable: Throwable ->
                Box(modifier = modifier) {
                    error(throwable)
                }
            }
        ) ?: Box(modifier = modifier) {
            // Before the producer sets a value, the placeholder is drawn inside a Box that carries
            // the caller's modifier, the same as in the error branch.
            placeholder()
        }
    }
}

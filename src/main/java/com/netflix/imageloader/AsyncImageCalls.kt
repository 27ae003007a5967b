package com.netflix.imageloader

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.DefaultAlpha
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.layout.ContentScale
import app.defaults.DefaultImageLambdas
import app.gamecards.invokeComposable

/**
 * [AsyncImage] in the form a restart lambda calls it: with the composer, the changed flags and the
 * mask of the arguments left to their defaults (bit i for argument i).
 */
fun AsyncImage(
    model: String?, contentDescription: String?, modifier: Modifier?, repository: ImageRepository?,
    placeholder: (@Composable BoxScope.() -> Unit)?, error: (@Composable BoxScope.(Throwable) -> Unit)?,
    alignment: Alignment?, contentScale: ContentScale?, alpha: Float, colorFilter: ColorFilter?, filterQuality: Int,
    inspectionText: String?, composer: Composer, changed: Int, changed1: Int, defaults: Int,
) {
    val given = { bit: Int -> defaults and (1 shl bit) == 0 }
    val url = model ?: ""
    val mod = if (given(2)) modifier ?: Modifier else Modifier
    val onLoad = if (given(4) && placeholder != null) placeholder else DefaultImageLambdas.placeholder
    val onError = if (given(5) && error != null) error else DefaultImageLambdas.error
    val align = if (given(6) && alignment != null) alignment else Alignment.Center
    val scale = if (given(7) && contentScale != null) contentScale else ContentScale.Fit
    val opacity = if (given(8)) alpha else DefaultAlpha
    val filter = if (given(9)) colorFilter else null
    val quality = if (given(10)) when (filterQuality) { 0 -> FilterQuality.None; 1 -> FilterQuality.Low; 2 -> FilterQuality.Medium; else -> FilterQuality.High } else DrawScope.DefaultFilterQuality
    val inspection = if (given(11) && inspectionText != null) inspectionText else "$contentDescription\n$url"
    invokeComposable(composer) {
        if (given(3) && repository != null) {
            AsyncImage(url, contentDescription, mod, repository, onLoad, onError, align, scale, opacity, filter, quality, inspection)
        } else {
            AsyncImage(url, contentDescription, mod, placeholder = onLoad, error = onError, alignment = align, contentScale = scale,
                alpha = opacity, colorFilter = filter, filterQuality = quality, inspectionText = inspection)
        }
    }
}

package com.netflix.imageloader

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import app.defaults.DefaultImageLambdas

/**
 * An image at [model] (or [data]) that may be missing (a profile without an avatar): none shows
 * [placeholder]; else it loads as [AsyncImage] does and shows [failure] (else [error]) when it can't.
 */
@Composable
fun AsyncImage(
    model: String? = null,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    data: String? = model,
    placeholder: @Composable BoxScope.() -> Unit = DefaultImageLambdas.placeholder,
    error: @Composable BoxScope.(Throwable) -> Unit = DefaultImageLambdas.error,
    failure: (@Composable BoxScope.(Throwable) -> Unit)? = null,
    contentScale: ContentScale = ContentScale.Fit,
) {
    val url = data ?: model
    if (url.isNullOrEmpty()) {
        Box(modifier) { placeholder() }
    } else {
        AsyncImage(url, contentDescription, modifier, placeholder = placeholder, error = failure ?: error, alignment = Alignment.Center, contentScale = contentScale)
    }
}

/**
 * An image at [model] described by [imageOptions] (its content description; a preview's content
 * calls it so): none shows [content], else it loads as [AsyncImage] does with [content] while it loads.
 */
@Composable
fun AsyncImage(
    model: Any?,
    imageOptions: String,
    content: @Composable BoxScope.() -> Unit = DefaultImageLambdas.placeholder,
    modifier: Modifier = Modifier,
) = AsyncImage(model?.toString(), imageOptions, modifier, placeholder = content)

package com.netflix.imageloader

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import app.defaults.ImageRepositoryProvider

/**
 * A remote image: [AsyncImage] through the image repository the screen provides, with
 * [placeholder] while it loads. Without a repository, or without a [model] address, the
 * placeholder is shown.
 */
@Composable
fun RemoteImage(
    model: String,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    placeholder: @Composable () -> Unit = {},
    contentScale: ContentScale = ContentScale.Fit,
) {
    val repository = ImageRepositoryProvider.LocalImageRepository.current
    if (repository == null || model.isBlank()) {
        Box(modifier) { placeholder() }
    } else {
        AsyncImage(model, contentDescription, modifier, repository, placeholder = { placeholder() }, contentScale = contentScale)
    }
}

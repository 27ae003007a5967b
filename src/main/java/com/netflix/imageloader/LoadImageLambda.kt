package com.netflix.imageloader

import androidx.compose.runtime.ProduceStateScope
import androidx.compose.ui.graphics.ImageBitmap

/**
 * [AsyncImage]'s producer: `LoadImageLambda(model, repository)` loads [model] through the repository
 * and publishes the outcome (the bitmap, or the failure, also when the repository hands back
 * something that is not an image).
 */
object LoadImageLambda {

    operator fun invoke(
        model: String,
        repository: ImageRepository,
    ): suspend ProduceStateScope<Result<ImageBitmap>?>.() -> Unit = {
        value = try {
            when (val image = repository.loadBitmap(model)) {
                is ImageBitmap -> Result.success(image)
                else -> Result.failure(IllegalStateException(decodeString("") + model))
            }
        } catch (e: kotlinx.coroutines.CancellationException) {
            throw e
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }

    /** Hidden-string holder: hands its input back unchanged. */
    @JvmStatic
    fun decodeString(value: String): String = value
}

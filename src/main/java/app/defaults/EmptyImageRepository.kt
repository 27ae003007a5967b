package app.defaults

import com.netflix.imageloader.ImageRepository

/** The repository of inspection mode (previews): it loads nothing, so the image shows as failed. */
class EmptyImageRepository : ImageRepository {
    override suspend fun loadBitmap(imageUrl: String): Any? = null
}

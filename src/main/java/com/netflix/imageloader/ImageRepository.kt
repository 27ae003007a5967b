package com.netflix.imageloader

/** Loads the bitmap an image URL names (the screens' [AsyncImage] asks it; Glide does the work). */
interface ImageRepository {
    /** The decoded image (an ImageBitmap) for [imageUrl]; throws when it can't be loaded. */
    suspend fun loadBitmap(imageUrl: String): Any?
}

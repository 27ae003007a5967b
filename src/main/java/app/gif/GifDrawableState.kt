package app.gif

import com.bumptech.glide.load.resource.gif.GifDrawable
import java.nio.ByteBuffer

/**
 * A GIF drawable as its encoder reads it: the source data its frame loader's decoder holds
 * (state.frameLoader.decoder.data), handed on to Glide's GifDrawable.
 */
class GifDrawableState(private val drawable: GifDrawable) {
    val state: GifDrawableState get() = this
    val frameLoader: GifDrawableState get() = this
    val decoder: GifDrawableState get() = this
    val data: ByteBuffer get() = drawable.buffer
}

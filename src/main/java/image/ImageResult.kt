package image

/** Where a loaded image came from and whether it is the final (not a placeholder) image. */
class ImageResult(@JvmField val source: String?, @JvmField val isFinal: Boolean)

package progress

import android.graphics.Bitmap
import image.ImageResult

/** Told when an image has loaded. */
interface ProgressTracker {
    fun onImageLoaded(bitmap: Bitmap, imageResult: ImageResult)
}

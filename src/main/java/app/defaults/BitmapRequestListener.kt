/*
 * Bridges a callback-style bitmap load to a coroutine by holding its Continuation and resuming it
 * with the image or the load's exception.
 */
package app.defaults

import android.graphics.Bitmap
import androidx.compose.ui.graphics.asImageBitmap
import engine.LoadException
import load.DataSource
import request.RequestListener
import target.Target
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class BitmapRequestListener(
    private val continuation: Continuation<Any?>
) : RequestListener<Bitmap> {
    override fun onResourceReady(
        resource: Bitmap,
        model: Any,
        target: Target<Bitmap>?,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        // Resumes with a Compose ImageBitmap rather than the Bitmap, so the suspended caller
        // receives that type.
        continuation.resume(resource.asImageBitmap())
        return false
    }

    /**
     * A Continuation may be resumed only once, so each load must end in exactly one of these two
     * callbacks.
     */
    override fun onLoadFailed(
        e: LoadException?,
        model: Any?,
        target: Target<Bitmap>,
        isFirstResource: Boolean
    ): Boolean {
        continuation.resumeWithException(e!!)
        return false
    }
}

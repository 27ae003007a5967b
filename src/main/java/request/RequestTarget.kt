package request

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/**
 * The target of a bitmap load whose result goes to its request listener (the image repository's
 * continuation): it keeps the last bitmap delivered until the load is cleared.
 */
class RequestTarget : CustomTarget<Bitmap>() {
    var bitmap: Bitmap? = null
        private set

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        bitmap = resource
    }

    override fun onLoadCleared(placeholder: Drawable?) {
        bitmap = null
    }
}

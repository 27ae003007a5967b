package apksig

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import com.bumptech.glide.load.resource.drawable.DrawableDecoderCompat

/** Resource loading helpers of the image loaders. */
object MergeContinuation {
    /**
     * The drawable with the id from the target context's resources (Glide's compat loader): in the
     * given theme when there is one, else in the target context's own theme.
     */
    @JvmStatic
    fun loadDrawable(ourContext: Context?, targetContext: Context?, id: Int, theme: Resources.Theme?): Drawable =
        if (theme != null) {
            DrawableDecoderCompat.getDrawable(targetContext!!, id, theme)
        } else {
            DrawableDecoderCompat.getDrawable(ourContext!!, targetContext!!, id)
        }
}

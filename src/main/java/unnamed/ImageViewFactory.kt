/*
 * Factory that creates a new ImageView for the given context and shows the captured drawable
 * resource in it, once per call.
 */
package unnamed

import android.content.Context
import android.widget.ImageView

class ImageViewFactory(private val drawableResource: Int) : (Context) -> ImageView {
    companion object {
        var paramName = OpenAchievementsLambda.decode("")
    }

    override fun invoke(p1: Context): ImageView {
        val imageView = android.widget.ImageView(p1)
        imageView.setImageResource(drawableResource)
        return imageView
    }
}

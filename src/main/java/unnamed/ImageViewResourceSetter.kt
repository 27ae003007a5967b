/*
 * Update callback that sets the captured drawable resource on an ImageView that already exists.
 */
package unnamed

import android.widget.ImageView

class ImageViewResourceSetter(private val imageRes: Int) : (ImageView) -> Unit {
    companion object {
        var paramName = OpenAchievementsLambda.decode("")
    }

    override fun invoke(p1: ImageView) {
        p1.setImageResource(imageRes)
    }
}

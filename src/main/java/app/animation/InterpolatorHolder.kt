package app.animation

import android.view.animation.LinearInterpolator

/** Shared interpolator instances. */
object InterpolatorHolder {
    @JvmField
    val linear = LinearInterpolator()
}

package androidx.core.view

import android.view.View

/** Shrinker-named ViewCompat helpers. */
object H_2 {
    @JvmStatic
    fun b(view: View): Boolean = ViewCompat.getFitsSystemWindows(view)

    /** Runs action on the view's next animation frame. */
    @JvmStatic
    fun m(view: View, action: Runnable) = ViewCompat.postOnAnimation(view, action)
}

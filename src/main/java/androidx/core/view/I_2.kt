package androidx.core.view

import android.view.View

/** Shrinker-named ViewCompat helpers. */
object I_2 {
    /** The view's layout direction (1 = right-to-left). */
    @JvmStatic
    fun d(view: View): Int = ViewCompat.getLayoutDirection(view)
}

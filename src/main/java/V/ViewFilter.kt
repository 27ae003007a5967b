package V

import android.view.View

/** Acts on a view when it qualifies; true when it did. */
fun interface ViewFilter {
    fun test(view: View): Boolean
}

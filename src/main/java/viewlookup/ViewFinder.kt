package viewlookup

import android.view.View

/** Looks a view of a layout up by id (the screens' view bindings use it). */
object ViewFinder {
    @JvmStatic
    fun find(id: Int, root: View): View? = root.findViewById(id)
}

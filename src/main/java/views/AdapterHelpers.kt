package views

import android.view.View

/** View lookups of the SDK screens' hand-written bindings. */
object AdapterHelpers {
    /** The view with [id] in [root]'s tree (root included), or null. */
    @JvmStatic
    fun findChildView(id: Int, root: View): View? = root.findViewById(id)
}

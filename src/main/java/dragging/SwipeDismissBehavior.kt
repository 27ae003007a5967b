package dragging

import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.customview.widget.ViewDragHelper

/**
 * Material's swipe-to-dismiss behavior, with the members the app's code reads under their shrunk
 * names: a = its drag helper (the base behavior's, made on the first layout), c = the swipe
 * direction, r() = whether a view may be swiped away.
 */
open class SwipeDismissBehavior<V : View> : com.google.android.material.behavior.SwipeDismissBehavior<V>() {
    @JvmField
    var a: DragHelper? = null
    @JvmField
    var c: Int = SWIPE_DIRECTION_ANY

    override fun setSwipeDirection(direction: Int) {
        super.setSwipeDirection(direction)
        c = direction
    }

    fun r(view: View): Boolean = canSwipeDismissView(view)

    override fun onLayoutChild(parent: CoordinatorLayout, child: V, layoutDirection: Int): Boolean {
        if (a == null) {
            // the base behavior's own helper (made as its first touch makes it), so settling moves the swiped view
            ensureHelper.invoke(this, parent)
            a = DragHelper(baseHelper.get(this) as ViewDragHelper)
        }
        return super.onLayoutChild(parent, child, layoutDirection)
    }

    private companion object {
        val base = com.google.android.material.behavior.SwipeDismissBehavior::class.java
        val ensureHelper = base.getDeclaredMethod("ensureViewDragHelper", ViewGroup::class.java).apply { isAccessible = true }
        val baseHelper = base.getDeclaredField("viewDragHelper").apply { isAccessible = true }
    }
}

package dragging

import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.customview.widget.ViewDragHelper

/**
 * Material's swipe-to-dismiss behavior, with the members the app's code reads under their shrunk
 * names: a = its drag helper (made on the first layout), c = the swipe direction, r() = whether a
 * view may be swiped away.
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
            a = DragHelper(ViewDragHelper.create(parent, object : ViewDragHelper.Callback() {
                override fun tryCaptureView(child: View, pointerId: Int): Boolean = r(child)
            }))
        }
        return super.onLayoutChild(parent, child, layoutDirection)
    }
}

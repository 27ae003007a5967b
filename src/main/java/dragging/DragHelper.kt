package dragging

import androidx.customview.widget.ViewDragHelper

/** A view-drag helper: hands on to AndroidX's ViewDragHelper. */
class DragHelper(@JvmField val helper: ViewDragHelper) {
    /** Moves the settling view one step; true while it is still settling. */
    fun continueSettling(): Boolean = helper.continueSettling(true)
}

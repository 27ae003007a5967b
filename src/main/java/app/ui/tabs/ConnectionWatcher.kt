package app.ui.tabs

import android.content.Context
import android.widget.LinearLayout

/**
 * A tab's view: its children (icon, text) laid out in a row. [contentWidth] and [contentHeight]
 * are the extent of the visible children, which the tab indicator is sized to.
 */
open class ConnectionWatcher(context: Context) : LinearLayout(context) {
    val contentWidth: Int
        get() {
            var left = Int.MAX_VALUE
            var right = Int.MIN_VALUE
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                if (child.visibility == VISIBLE) {
                    left = minOf(left, child.left)
                    right = maxOf(right, child.right)
                }
            }
            return if (left == Int.MAX_VALUE) 0 else right - left
        }

    val contentHeight: Int
        get() {
            var top = Int.MAX_VALUE
            var bottom = Int.MIN_VALUE
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                if (child.visibility == VISIBLE) {
                    top = minOf(top, child.top)
                    bottom = maxOf(bottom, child.bottom)
                }
            }
            return if (top == Int.MAX_VALUE) 0 else bottom - top
        }
}

package J

import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout

/** A coordinator child's layout params with its behavior (AndroidX's CoordinatorLayout.LayoutParams). */
class ChildLayoutParams(width: Int, height: Int) : CoordinatorLayout.LayoutParams(width, height) {
    constructor(source: ViewGroup.LayoutParams) : this(source.width, source.height)
}

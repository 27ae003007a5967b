package J

import android.content.Context
import android.util.AttributeSet
import androidx.core.view.J0_2

/**
 * AndroidX's CoordinatorLayout with the window-insets state its insets listener keeps:
 * n = the last insets applied, o = whether the status-bar background is drawn (top inset > 0).
 */
class CoordinatorLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    androidx.coordinatorlayout.widget.CoordinatorLayout(context, attrs) {
    @JvmField
    var n: J0_2? = null
    @JvmField
    var o: Boolean = false
}

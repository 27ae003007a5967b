/*
 * Holds the arguments for the layout manager's static h1 and makes that call each time the
 * function is invoked, returning its result.
 */
package app.sticky.state

import android.view.View
import androidx.recyclerview.widget.g0_2
import androidx.recyclerview.widget.l0_2
import com.airbnb.epoxy.stickyheader.StickyHeaderLinearLayoutManager

class StickyHeaderBinding(
    private val layoutManager: StickyHeaderLinearLayoutManager,
    private val anchorView: View,
    private val position: Int,
    private val recycler: g0_2,
    private val state: l0_2
) : Function0<Any?> {

    override fun invoke(): Any? {
        return StickyHeaderLinearLayoutManager.h1(layoutManager, anchorView, position, recycler, state)
    }
}

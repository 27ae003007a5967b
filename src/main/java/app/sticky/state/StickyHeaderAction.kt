/*
 * Wraps a layout manager call on a saved state so that it can run later as a function.
 */
package app.sticky.state

import androidx.recyclerview.widget.l0_2
import com.airbnb.epoxy.stickyheader.StickyHeaderLinearLayoutManager

class StickyHeaderAction(
    private val layoutManager: StickyHeaderLinearLayoutManager,
    private val state: l0_2,
    private val selector: Int
) : Function0<Any?> {

    override fun invoke(): Any? {
        // Selectors 0 and 3 call D0, 1 and 4 call E0, and 2 or any other value calls F0; the
        // result is returned unchanged.
        return when (selector) {
            0 -> {
                layoutManager.D0(state)
            }
            1 -> {
                layoutManager.E0(state)
            }
            2 -> {
                layoutManager.F0(state)
            }
            3 -> {
                layoutManager.D0(state)
            }
            4 -> {
                layoutManager.E0(state)
            }
            else -> {
                layoutManager.F0(state)
            }
        }
    }
}

package app.sticky.state

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.l0_2
import com.airbnb.epoxy.stickyheader.StickyHeaderLinearLayoutManager

/** The layout's scroll extent along its orientation (shrinker-named). */
fun StickyHeaderLinearLayoutManager.D0(state: l0_2): Int =
    if (orientation == LinearLayoutManager.VERTICAL) computeVerticalScrollExtent(state) else computeHorizontalScrollExtent(state)

/** The layout's scroll offset along its orientation (shrinker-named). */
fun StickyHeaderLinearLayoutManager.E0(state: l0_2): Int =
    if (orientation == LinearLayoutManager.VERTICAL) computeVerticalScrollOffset(state) else computeHorizontalScrollOffset(state)

/** The layout's scroll range along its orientation (shrinker-named). */
fun StickyHeaderLinearLayoutManager.F0(state: l0_2): Int =
    if (orientation == LinearLayoutManager.VERTICAL) computeVerticalScrollRange(state) else computeHorizontalScrollRange(state)

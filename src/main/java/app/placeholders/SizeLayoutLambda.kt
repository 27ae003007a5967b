/*
 * A layout lambda that ties the given state's e, d and f fields to its parent's c, b and d fields,
 * with a 0 dp margin on the first. A single shared instance is reused, as GameTitleCardContent
 * does for the image.
 */
package app.placeholders

import androidx.compose.ui.unit.dp
import y.g_2

class SizeLayoutLambda : (g_2) -> Unit {

    override fun invoke(layoutState: g_2) {
        o4.b.s(layoutState.e, layoutState.c.c, 0.dp, 6)
        U6.d_2.s(layoutState.d, layoutState.c.b)
        U6.d_2.s(layoutState.f, layoutState.c.d)
    }

    companion object {
        val instance = SizeLayoutLambda()
    }
}

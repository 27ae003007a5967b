package app.display

import android.content.Context
import android.util.TypedValue

/** Display-unit conversions. */
object DisplayUtils {
    @JvmStatic
    fun dpToPx(context: Context, dp: Int): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics)
}

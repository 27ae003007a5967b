package androidx.core.view

import android.view.View

/** Shrinker-named window-insets listener (AndroidX's OnApplyWindowInsetsListener over J0_2). */
interface x_2 {
    fun onApplyWindowInsets(view: View?, insets: J0_2): J0_2
}

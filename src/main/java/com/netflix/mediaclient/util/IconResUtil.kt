package com.netflix.mediaclient.util

import android.content.Context
import androidx.annotation.DrawableRes

/** The game's own icon, for the screens that lead back to it. */
object IconResUtil {
    /** The application's icon resource (the platform's default app icon when it declares none). */
    @JvmStatic
    @DrawableRes
    fun resolveIconRes(context: Context): Int =
        context.applicationInfo.icon.takeIf { it != 0 } ?: android.R.drawable.sym_def_app_icon
}

package com.netflix.mediaclient.util

import android.content.Context

/** The profile gate's header image. */
object MergeContinuation {
    /** The game's own icon (the application's), else the platform's default application icon. */
    @JvmStatic
    fun getImageResource(context: Context): Int =
        context.applicationInfo.icon.takeIf { it != 0 } ?: android.R.drawable.sym_def_app_icon
}

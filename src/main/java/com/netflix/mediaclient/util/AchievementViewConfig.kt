package com.netflix.mediaclient.util

import android.content.Context
import com.netflix.nfgsdk.R

/** The image of the discovery menu's achievements section. */
object AchievementViewConfig {
    @JvmStatic
    fun imageResource(context: Context): Int = R.drawable.achievements_section_image
}

package com.netflix.mediaclient.util

import androidx.compose.ui.Modifier

/** Tags a Pinot card's part for tests and accessibility (the same test tag as [ModifierUtil.withTag]). */
object ModifierUtils {
    @JvmStatic
    fun applyTag(modifier: Modifier, tag: String): Modifier = ModifierUtil.withTag(modifier, tag)
}

package com.netflix.mediaclient.util

import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

/**
 * Tags the screens put on their parts (their Compose test tags: what a test or an accessibility
 * inspection finds a part of the screen by).
 */
object ModifierUtil {
    @JvmStatic
    fun withTag(modifier: Modifier, tag: String): Modifier = modifier.testTag(tag)

    @JvmStatic
    fun withTestTag(modifier: Modifier, tag: String): Modifier = modifier.testTag(tag)

    @JvmStatic
    fun testTag(modifier: Modifier, tag: String): Modifier = modifier.testTag(tag)

    @JvmStatic
    fun tagged(modifier: Modifier, tag: String): Modifier = modifier.testTag(tag)
}

/** [ModifierUtil.withTag] as an extension. */
fun Modifier.withTag(tag: String): Modifier = ModifierUtil.withTag(this, tag)

/** Tags [this] for tests (Compose's testTag). */
fun Modifier.testTag(tag: String): Modifier = ModifierUtil.testTag(this, tag)

/** Tags this modifier for tests ([ModifierUtil.withTestTag]). */
fun Modifier.withTestTag(tag: String): Modifier = ModifierUtil.withTestTag(this, tag)

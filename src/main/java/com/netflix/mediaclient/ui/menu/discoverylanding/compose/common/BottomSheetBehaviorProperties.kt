package com.netflix.mediaclient.ui.menu.discoverylanding.compose.common

/** The string decoder of the discovery screens' common parts: hands its input back. */
object BottomSheetBehaviorProperties {
    @JvmStatic
    fun decode(s: String): String = s

    @JvmStatic
    fun iij(s: String): String = s
}

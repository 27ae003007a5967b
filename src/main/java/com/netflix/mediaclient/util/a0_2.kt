package com.netflix.mediaclient.util

import java.util.UUID

/** Shrinker-named DRM constants: [a] is the Widevine DRM scheme's UUID. */
object a0_2 {
    @JvmField
    val a: UUID = UUID(-0x121074568629b532L, -0x5c37d8232ae2de13L)
}

package com.netflix.mediaclient.util

/** The two screen-density tiers the SDK agent configures the GraphQL client with. */
object DensityTier {
    /** Densities up to 240 dpi. */
    @JvmField
    val LOW: SizeClass = SizeClass.SMALL

    /** Densities above 240 dpi. */
    @JvmField
    val HIGH: SizeClass = SizeClass.LARGE
}

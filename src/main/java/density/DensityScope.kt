package density

/** Something laid out at a screen density (pixels per dp). */
interface DensityOwner {
    val density: Float
}

/** Converts between dp and pixels at a density. */
class DensityScope(val density: Float) {
    fun toPx(dp: Float): Float = dp * density

    fun toDp(px: Float): Float = px / density
}

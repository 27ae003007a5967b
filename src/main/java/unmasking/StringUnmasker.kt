package unmasking

/** The layout helpers' second hidden-string decoder (hands its input back). */
object StringUnmasker {
    @JvmStatic fun unmask(masked: String): String = masked
}

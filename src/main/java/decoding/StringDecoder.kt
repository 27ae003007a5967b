package decoding

/** The layout helpers' hidden-string decoder (hands its input back). */
object StringDecoder {
    @JvmStatic fun decode(encoded: String): String = encoded
}

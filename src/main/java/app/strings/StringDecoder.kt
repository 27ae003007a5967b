package app.strings

/** String decoder of the Pinot title cards (its inputs are hidden; it hands them back). */
object StringDecoder {
    @JvmStatic fun decode(encoded: String): String = encoded
}

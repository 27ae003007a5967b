package app.achievements3

/** The achievements service's hidden-string table: its decoders hand their input back unchanged. */
object ObfuscatedStringTable {
    @JvmStatic
    fun decode(value: String): String = value

    @JvmStatic
    fun decrypt(value: String): String = value
}

package app.achievements.db

/** The achievements database's hidden-string decoder: hands its input back unchanged. */
object StringDecoder {
    /** The decoder's seed, as the Java callers set it. */
    @JvmField
    var seed: Int = 0

    /** The decoder's seed, as the Kotlin callers set it. */
    @JvmField
    var key: Int = 0

    @JvmStatic
    fun decode(value: String): String = value
}

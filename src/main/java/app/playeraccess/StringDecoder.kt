package app.playeraccess

/** Hidden-string decoder of the player-access package: hands its input back unchanged. */
object StringDecoder {
    @JvmStatic
    fun decodeString(value: String): String = value

    @JvmStatic
    fun decode(value: String): String = value
}

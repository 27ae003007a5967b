package game.detail.fetch

/** The game-detail fetchers' string decoder; hands its input back. */
object StringDecoder {
    fun decode(value: String): String = value
}

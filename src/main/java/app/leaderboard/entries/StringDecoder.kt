package app.leaderboard.entries

/** String decoder of the leaderboard package: the strings of this copy are already plain, so it hands them back. */
object StringDecoder {
    @JvmStatic
    fun decode(value: String): String = value
}

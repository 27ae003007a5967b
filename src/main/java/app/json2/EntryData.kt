package app.json2

/** A leaderboard entry's fields: score value, owner, rank (row) and position (column). */
data class EntryData(
    val value: Any?,
    val owner: Owner,
    val row: Int,
    val column: Int,
) {
    /** The player the entry belongs to. */
    data class Owner(val meta: Meta)
}

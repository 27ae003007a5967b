package app.json2

/** A leaderboard as the backend answers it: its summary and its entries. */
data class Attachments(
    val summary: Summary?,
    val entries: List<Entry>?,
) {
    /** The leaderboard's summary, holding its details. */
    data class Summary(val info: LeaderboardDetails?)
}

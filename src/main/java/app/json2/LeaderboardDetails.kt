package app.json2

/** A leaderboard's name, description and flags as the backend answers them. */
data class LeaderboardDetails(
    val name: String?,
    val description: String?,
    val isOpen: Boolean,
    val isHidden: Boolean,
)

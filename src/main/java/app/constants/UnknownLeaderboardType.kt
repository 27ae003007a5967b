package app.constants

/** The GraphQL __typename of the leaderboard answer variant this object names. */
object UnknownLeaderboardType {
    @JvmField
    val value: String = "UnknownLeaderboardType"
}

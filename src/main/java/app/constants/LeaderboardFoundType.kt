package app.constants

/** The GraphQL __typename of the leaderboard answer variant this object names. */
object LeaderboardFoundType {
    @JvmField
    val value: String = "LeaderboardFoundType"
}

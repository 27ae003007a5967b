package app.constants

/** The GraphQL __typename of the leaderboard answer variant this object names. */
object EntryNotFoundType {
    @JvmField
    val value: String = "EntryNotFoundType"
}

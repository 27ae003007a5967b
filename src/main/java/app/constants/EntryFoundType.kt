package app.constants

/** The GraphQL __typename of the leaderboard answer variant this object names. */
object EntryFoundType {
    @JvmField
    val value: String = "EntryFoundType"
}

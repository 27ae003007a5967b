package app.constants

/** The GraphQL __typename of the leaderboard answer variant this object names. */
object EntriesFoundType {
    @JvmField
    val value: String = "EntriesFoundType"
}

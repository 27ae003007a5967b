package app.constants

/** The GraphQL __typename of the leaderboard answer variant this object names. */
object NonRecurringType {
    @JvmField
    val value: String = "NonRecurringType"
}

package app.constants

/** The GraphQL __typename of the leaderboard answer variant this object names. */
object VersionNotFoundType {
    @JvmField
    val value: String = "VersionNotFoundType"
}

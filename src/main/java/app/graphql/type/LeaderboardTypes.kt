package app.graphql.type

/** A GraphQL type's name, as the generated type objects hold it ([value] is the __typename). */
data class GraphQlTypeName(val value: String)

/** The leaderboard info answer's variant for a leaderboard that exists. */
object LeaderboardType {
    @JvmField
    val type = GraphQlTypeName("Leaderboard")
}

/** The leaderboard info answer's variant for a leaderboard id the backend doesn't know. */
object LeaderboardNotFoundType {
    @JvmField
    val type = GraphQlTypeName("LeaderboardNotFound")
}

package app.stats

/**
 * What a GraphQL query is run for, sent with it in the arguments header; [DEFAULT] is the scope of
 * mutations and of queries that name none.
 */
object StatsScope {
    @JvmField
    val DEFAULT: StatsScope = this
}

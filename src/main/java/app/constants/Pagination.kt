package app.constants

import com.apollographql.apollo3.api.Optional

/** GraphQL input: how many items ([count]) a Pinot section returns; absent = the server's default. */
data class Pagination(val count: Optional<Int> = Optional.Absent)

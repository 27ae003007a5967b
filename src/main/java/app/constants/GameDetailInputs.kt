package app.constants

import com.apollographql.apollo3.api.Optional

// GraphQL inputs of the game-detail page request (game.detail.fetch.GameDetailPageLoader): how the
// page's lists are filtered, sorted and sized. Each field is written only when given
// (Optional.Present); gql.GraphQlInputs writes them as variables.

/** The game-detail page's entity categories, in the client's order. */
enum class Category { PRIMARY, SECONDARY, TERTIARY }

data class ListFilter(val states: Optional<Any?> = Optional.Absent)
data class Priority(val filter: Optional<Any?> = Optional.Absent)
data class PreferenceUtils(val filter: Optional<Any?> = Optional.Absent)
data class SessionParams(
    val slotA: Optional<Any?> = Optional.Absent,
    val slotB: Optional<Any?> = Optional.Absent,
    val slotC: Optional<Any?> = Optional.Absent,
    val sessionQuery: Optional<Any?> = Optional.Absent,
)
data class SessionQuery(val states: Optional<Any?> = Optional.Absent, val session: Optional<Any?> = Optional.Absent)
data class FilterPair(val params: Optional<Any?> = Optional.Absent, val count: Optional<Any?> = Optional.Absent)
data class OrderSpec(val order: Optional<Any?> = Optional.Absent)
data class LimitSpec(val limit: Optional<Any?> = Optional.Absent)
data class SearchParams(
    val first: Optional<Any?> = Optional.Absent,
    val second: Optional<Any?> = Optional.Absent,
    val third: Optional<Any?> = Optional.Absent,
)
data class SortOption(val search: Optional<Any?> = Optional.Absent)
data class ContainerValue(val option: Optional<Any?> = Optional.Absent)
data class NameFilter(val names: Optional<Any?> = Optional.Absent)
data class PageParams(val page: Optional<Any?> = Optional.Absent)
data class CardSpec(val card: Optional<Any?> = Optional.Absent)
data class SessionHandle(
    val handleA: Optional<Any?> = Optional.Absent,
    val handleB: Optional<Any?> = Optional.Absent,
    val handleC: Optional<Any?> = Optional.Absent,
)
data class ViewSpec(val view: Optional<Any?> = Optional.Absent)

/** The page request's variables: its view and the slug of the game the page is for. */
data class QueryParams(val view: Optional<Any?> = Optional.Absent, val gameSlug: String)

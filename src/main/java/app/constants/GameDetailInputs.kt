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
    // TypedJsonAdapter's kind 3 writes 32 slots (slotD with kind 24's SessionPair); the game-detail request gives none of these
    val slotD: Optional<Any?> = Optional.Absent,
    val slotE: Optional<Any?> = Optional.Absent,
    val slotF: Optional<Any?> = Optional.Absent,
    val slotG: Optional<Any?> = Optional.Absent,
    val slotH: Optional<Any?> = Optional.Absent,
    val slotI: Optional<Any?> = Optional.Absent,
    val slotJ: Optional<Any?> = Optional.Absent,
    val slotK: Optional<Any?> = Optional.Absent,
    val slotL: Optional<Any?> = Optional.Absent,
    val slotM: Optional<Any?> = Optional.Absent,
    val slotN: Optional<Any?> = Optional.Absent,
    val slotO: Optional<Any?> = Optional.Absent,
    val slotP: Optional<Any?> = Optional.Absent,
    val slotQ: Optional<Any?> = Optional.Absent,
    val slotR: Optional<Any?> = Optional.Absent,
    val slotS: Optional<Any?> = Optional.Absent,
    val slotT: Optional<Any?> = Optional.Absent,
    val slotU: Optional<Any?> = Optional.Absent,
    val slotV: Optional<Any?> = Optional.Absent,
    val slotW: Optional<Any?> = Optional.Absent,
    val slotX: Optional<Any?> = Optional.Absent,
    val slotY: Optional<Any?> = Optional.Absent,
    val slotZ: Optional<Any?> = Optional.Absent,
    val slotCapA: Optional<Any?> = Optional.Absent,
    val slotCapB: Optional<Any?> = Optional.Absent,
    val slotCapC: Optional<Any?> = Optional.Absent,
    val slotCapD: Optional<Any?> = Optional.Absent,
    val slotCapE: Optional<Any?> = Optional.Absent,
    val slotCapF: Optional<Any?> = Optional.Absent,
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
data class ContainerValue(val option: Optional<Any?> = Optional.Absent) {
    /** [option] under the name TypedJsonAdapter (kind 15) writes it by; not a field of its own in the request. */
    @Transient
    val value: Optional<Any?> = option
}
data class NameFilter(val names: Optional<Any?> = Optional.Absent)
data class PageParams(val page: Optional<Any?> = Optional.Absent)
data class CardSpec(val card: Optional<Any?> = Optional.Absent)
data class SessionHandle(
    val handleA: Optional<Any?> = Optional.Absent,
    val handleB: Optional<Any?> = Optional.Absent,
    val handleC: Optional<Any?> = Optional.Absent,
    val handleD: Optional<Any?> = Optional.Absent,
    val handleE: Optional<Any?> = Optional.Absent,
)
data class ViewSpec(val view: Optional<Any?> = Optional.Absent)

/** The page request's variables: its view and the slug of the game the page is for. */
data class QueryParams(val view: Optional<Any?> = Optional.Absent, val gameSlug: String)

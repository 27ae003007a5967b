package app.constants

import com.apollographql.apollo3.api.Optional

// The input types and the enum of TypedJsonAdapter's kinds that no other file names.

/** Kind 12: one optional input field. */
data class SingleValue(val wrapped: Optional<Any?> = Optional.Absent)

/** Kind 24: two optional input fields (objects). */
data class SessionPair(val first: Optional<Any?> = Optional.Absent, val second: Optional<Any?> = Optional.Absent)

/** Kind 22: two required strings and an optional nullable one. */
data class ValueTripleAlt(val first: String, val second: String, val third: Optional<String?> = Optional.Absent)

/** The last kind: two required strings. */
data class TextPair(val first: String, val second: String)

/** Kind 18: an enum read and written by its wire value [label]; a value no constant has reads as UNKNOWN. */
enum class SessionMode(val label: String) {
    UNKNOWN("UNKNOWN__"),
    ;
}

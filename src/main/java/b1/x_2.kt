package b1

import com.apollographql.apollo3.api.Optional

/** Shrinker name of Apollo 3's Optional holder: [d] is Optional.Absent (a value left out). */
object x_2 {
    @JvmField
    val d: Optional<Nothing> = Optional.Absent
}

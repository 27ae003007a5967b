package app.codec

/** Apollo 3's Optional.Present as TypedJsonAdapter checks for it (a given input field, of any value type). */
typealias y_2 = com.apollographql.apollo3.api.Optional.Present<*>

package app.values

/** Apollo's Optional (an input field that is given or absent), under the name the constants classes give it. */
typealias ValueItem = com.apollographql.apollo3.api.Optional<Any?>

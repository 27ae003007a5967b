package app.json

/** Apollo's Optional.Present: an input field that was given (VariantAdapter writes only those). */
typealias AdaptableValue = com.apollographql.apollo3.api.Optional.Present<*>

package app.adapter

/** Apollo's Optional.Present: an input field that was given (SwitchingJsonAdapter writes only those). */
typealias NgpLoginConfigFetcher = com.apollographql.apollo3.api.Optional.Present<*>

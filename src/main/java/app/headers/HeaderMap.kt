package app.headers

/** The headers HeadersBuilder builds, under the name NestedBitSet imports. */
typealias HeaderMap = http.HeaderMap

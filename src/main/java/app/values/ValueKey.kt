package app.values

/** Apollo's Optional.Absent (an input field that is not given), under the name SessionInfo gives it. */
typealias ValueKey = com.apollographql.apollo3.api.Optional.Absent

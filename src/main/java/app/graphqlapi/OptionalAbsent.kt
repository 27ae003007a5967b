package app.graphqlapi

/** An input value that is not sent (Apollo's Optional.Absent). */
typealias OptionalAbsent = com.apollographql.apollo3.api.Optional.Absent

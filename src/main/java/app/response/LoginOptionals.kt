package app.response

/** A value the login mutation sends (Apollo's present optional). */
typealias OptionalValue<V> = com.apollographql.apollo3.api.Optional.Present<V>

/** A value the login mutation leaves out (Apollo's absent optional). */
typealias EmptyOptional = com.apollographql.apollo3.api.Optional.Absent

/** The answer to a GraphQL operation (Apollo's response), as the login code names it. */
typealias GraphQLResponse<D> = app.graphql.GraphQLResponse<D>

/*
 * Maps each GraphQLStatEntry to its message, as a function value.
 */
package app.tracing

import app.graphql.GraphQLStatEntry

public object TraceIdExtractor : Function1<GraphQLStatEntry, CharSequence> {
    override fun invoke(entry: GraphQLStatEntry): CharSequence = entry.message
}

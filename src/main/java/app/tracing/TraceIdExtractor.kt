package app.tracing

import app.graphql.GraphQLStatEntry

public object TraceIdExtractor : Function1<GraphQLStatEntry, Any?> {
    override fun invoke(entry: GraphQLStatEntry): Any? = entry.id
}

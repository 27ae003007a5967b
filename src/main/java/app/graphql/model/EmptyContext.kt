package app.graphql.model

import com.apollographql.apollo3.api.ExecutionContext

/** Apollo 3's empty execution context. */
val EmptyContext: ExecutionContext = ExecutionContext.Empty

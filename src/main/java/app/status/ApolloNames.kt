package app.status

import com.apollographql.apollo3.api.ApolloResponse
import com.apollographql.apollo3.api.Error
import com.apollographql.apollo3.api.Operation
import com.apollographql.apollo3.exception.ApolloNetworkException

// The shrinker's names of the Apollo 3 members the status request reads (served library, handed on).

/** ApolloResponse.dataAssertNoErrors: the data, or an ApolloException when the answer has errors or none. */
internal fun <D : Operation.Data> ApolloResponse<D>.a(): D = dataAssertNoErrors

/** ApolloResponse.errors: the answer's GraphQL errors. */
internal val <D : Operation.Data> ApolloResponse<D>.d: List<Error>? get() = errors

/** Error.extensions: the error's extension fields. */
internal val Error.d: Map<String, Any?>? get() = extensions

/** ApolloNetworkException.platformCause: what the transport failed with (the IOException the MSL request gave). */
internal val ApolloNetworkException.a: Any? get() = platformCause

package netflix.query

import com.apollographql.apollo3.api.ApolloResponse
import com.apollographql.apollo3.api.Operation

/** Apollo's dataAssertNoErrors under the shrinker's name: the data, or an exception when the answer has errors or none. */
fun <D : Operation.Data> ApolloResponse<D>.a(): D = dataAssertNoErrors

package Q6

import b1.OperationRequest
import com.apollographql.apollo3.api.ApolloRequest
import com.apollographql.apollo3.api.Operation
import com.apollographql.apollo3.interceptor.ApolloInterceptorChain
import e6.Flow

/** Apollo 3's interceptor chain as the shrunk code sees it: hands a request to the rest of the chain. */
fun interface InterceptorChain {
    fun proceed(request: OperationRequest): Flow

    companion object {
        /** The chain view of Apollo's own chain. */
        @JvmStatic
        fun of(chain: ApolloInterceptorChain): InterceptorChain = InterceptorChain { request ->
            @Suppress("UNCHECKED_CAST")
            chain.proceed(request.toApollo() as ApolloRequest<Operation.Data>)
        }
    }
}

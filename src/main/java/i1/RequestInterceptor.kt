package i1

import Q6.InterceptorChain
import b1.OperationRequest
import com.apollographql.apollo3.api.ApolloRequest
import com.apollographql.apollo3.api.ApolloResponse
import com.apollographql.apollo3.api.Operation
import com.apollographql.apollo3.interceptor.ApolloInterceptor
import com.apollographql.apollo3.interceptor.ApolloInterceptorChain
import e6.Flow

/** Apollo 3's ApolloInterceptor as the shrunk code writes it; [asApollo] plugs it into an ApolloClient. */
interface RequestInterceptor {
    fun intercept(request: OperationRequest, chain: InterceptorChain): Flow

    fun asApollo(): ApolloInterceptor = object : ApolloInterceptor {
        override fun <D : Operation.Data> intercept(
            request: ApolloRequest<D>,
            chain: ApolloInterceptorChain,
        ): kotlinx.coroutines.flow.Flow<ApolloResponse<D>> {
            @Suppress("UNCHECKED_CAST")
            return this@RequestInterceptor.intercept(OperationRequest.from(request), InterceptorChain.of(chain))
                as kotlinx.coroutines.flow.Flow<ApolloResponse<D>>
        }
    }
}

package app.http

import b1.Mutation
import b1.OperationRequest
import d1.HttpHeader
import d1.HttpMethod
import e6.Flow
import e6.LambdaFlow
import i1.RequestInterceptor
import Q6.InterceptorChain
import java.util.UUID

class HttpBatchInterceptor : RequestInterceptor {

  val method: HttpMethod = HttpMethod.Post

  override fun intercept(request: OperationRequest, chain: InterceptorChain): Flow {
    val queryName = request.operation
    val isMutation = queryName is Mutation
    val method = if (isMutation) HttpMethod.Post else this.method
    // A fresh UUID is generated, but the request keeps its own
    UUID.randomUUID()
    val profile = request.requestUuid
    val harness = request.executionContext
    var headers = request.httpHeaders

    if (request.canBeBatched != null) {
      // Build the list of custom Apollo headers
      val apolloHeaderList = listOf(
          HttpHeader("X-APOLLO-CAN-BE-BATCHED", request.canBeBatched.toString())
      )

      // Append custom Apollo headers to the existing headers (or create a new list if none exist)
      headers = (headers ?: emptyList()) + apolloHeaderList
    }

    val httpRequest = OperationRequest(
        queryName,
        profile,
        harness.plus(InterceptorContextElement()),
        method,
        headers,
        request.sendApqExtensions,
        false,
        request.enableAutoPersistedQueries,
        request.canBeBatched
    )
    return LambdaFlow(InterceptFlowBlock(chain, httpRequest, this, null), 1)
  }
}

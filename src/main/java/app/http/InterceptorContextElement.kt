package app.http

import com.apollographql.apollo3.api.ExecutionContext

/** Marks, in a request's execution context, that HttpBatchInterceptor has set its method and headers. */
class InterceptorContextElement : ExecutionContext.Element {
    override val key: ExecutionContext.Key<*> get() = Key

    companion object Key : ExecutionContext.Key<InterceptorContextElement>
}

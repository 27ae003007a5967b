package net.milefen

/** Apollo 3's HttpInterceptorChain: proceed(request) runs the rest of the chain. */
typealias RequestHandler = com.apollographql.apollo3.network.http.HttpInterceptorChain

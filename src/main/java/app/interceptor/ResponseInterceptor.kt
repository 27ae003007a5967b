package app.interceptor

/** Apollo 3's HttpInterceptor (intercept(request, chain), dispose). */
typealias ResponseInterceptor = com.apollographql.apollo3.network.http.HttpInterceptor

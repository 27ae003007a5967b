package app.http

import com.apollographql.apollo3.api.http.DefaultHttpRequestComposer

/** Apollo 3's default request composer for [serverUrl]: each operation becomes a GET or POST to it. */
class HttpRequestComposer(val serverUrl: String) :
    com.apollographql.apollo3.api.http.HttpRequestComposer by DefaultHttpRequestComposer(serverUrl)

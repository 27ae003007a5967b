/*
 * Builds one GraphQL client at construction from a StringDecoder's base URL and HTTP executor, and
 * exposes it as apolloClient. init reads the shared dispatcher and the runtime initializer's
 * optional call tracker. It then assembles a network transport and one batch interceptor and
 * passes them, with scalar adapters, to RemoteSyncTask.
 */
package app.network.client

import app.dispatch.DispatcherHolder

import app.graphql.adapters.ScalarAdapterBuilder
import app.graphql.client.RemoteSyncTask
import app.graphql.model.EmptyContext
import app.graphql.model.ScalarAdapters

import app.http.HttpBatchInterceptor
import app.http.HttpRequestComposer
import app.http.engine.DefaultHttpEngine
import app.http.engine.HttpEngine

import app.runtime.RuntimeState

import app.tracing.TraceInterceptor

import com.netflix.mediaclient.Log

import java.security.KeyManagementException
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException

import net.milefen.NetworkTransport

/**
 * Java callers must handle the four declared security exceptions.
 */
class ApolloClientHolder @Throws(
    KeyManagementException::class,
    KeyStoreException::class,
    NoSuchAlgorithmException::class,
    NoSuchProviderException::class
) constructor(decoder: StringDecoder) {
    companion object {
        @JvmField
        val logTagHolder = LogTag(LogTag.defaultTag)
    }

    val apolloClient: RemoteSyncTask

    init {
        val dispatcher = DispatcherHolder.dispatcher
        Log.d(logTagHolder.logTag, StringDecoder.decode(""))
        val adapterBuilder = ScalarAdapterBuilder(5)
        val interceptors = ArrayList<HttpBatchInterceptor>()

        val httpInterceptors = ArrayList<Any>()
        val executionContext = EmptyContext
        val traceInterceptors = ArrayList<TraceInterceptor>()
        val requestComposer = HttpRequestComposer(decoder.baseUrl)

        val httpEngine: HttpEngine? = decoder.httpClient
        val initializer = RuntimeState.initializer
        // Tracing is added only when both the runtime initializer and its call tracker exist.
        // Otherwise the transport gets an empty trace list.
        if (initializer != null) {
            val callTracker = initializer.callTracker
            if (callTracker != null) {
                traceInterceptors.add(TraceInterceptor(callTracker))
            }
        }

        // The decoder's client serves as the engine, and a new DefaultHttpEngine is used only if
        // that client is null.
        val networkTransport = NetworkTransport(requestComposer, httpEngine ?: DefaultHttpEngine(), traceInterceptors)

        val batchInterceptor = HttpBatchInterceptor()
        interceptors.add(batchInterceptor)

        // HTTP interceptors cannot be combined with an explicit network transport.
        if (httpInterceptors.isNotEmpty()) {
            val message = "Apollo: 'addHttpInterceptor' has no effect if 'networkTransport' is set"
            throw IllegalStateException(message.toString())
        }

        // The same transport object fills both transport arguments, and the adapters come from the
        // builder created above.
        apolloClient = RemoteSyncTask(
            networkTransport,
            ScalarAdapters(adapterBuilder.adapters, null),
            networkTransport,
            interceptors,
            executionContext,
            dispatcher
        )
    }
}

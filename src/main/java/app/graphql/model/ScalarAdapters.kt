package app.graphql.model

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.AdapterContext
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.CustomScalarType

/** Apollo 3's CustomScalarAdapters under the name the shrunk code gives it. */
typealias ScalarAdapters = CustomScalarAdapters

/** Apollo's CustomScalarAdapters holding [adapters] (by scalar name) and, if given, [context]. */
fun ScalarAdapters(adapters: Map<String, Adapter<*>>, context: AdapterContext?): CustomScalarAdapters {
    val builder = CustomScalarAdapters.Builder()
    adapters.forEach { (name, adapter) ->
        builder.add(CustomScalarType(name, Any::class.java.name), adapter)
    }
    context?.let { builder.adapterContext(it) }
    return builder.build()
}

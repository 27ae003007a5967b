package app.graphql.adapters

import com.apollographql.apollo3.api.Adapter

/**
 * Collects the adapters of the custom GraphQL scalars by scalar name (Apollo 3's
 * CustomScalarAdapters.Builder in its shrunk form); [capacity] sizes the map.
 */
class ScalarAdapterBuilder(capacity: Int) {
    val adapters: MutableMap<String, Adapter<*>> = LinkedHashMap(capacity)

    fun add(scalarName: String, adapter: Adapter<*>): ScalarAdapterBuilder {
        adapters[scalarName] = adapter
        return this
    }
}

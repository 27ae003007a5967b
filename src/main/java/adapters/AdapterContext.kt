package adapters

import com.apollographql.apollo3.api.CustomScalarAdapters

/** Apollo 3's CustomScalarAdapters under the name the app.json2 parsers give it; [options] is its variables(). */
interface AdapterContext {
    val scalarAdapters: CustomScalarAdapters

    fun options(): Set<String> = scalarAdapters.variables()
}

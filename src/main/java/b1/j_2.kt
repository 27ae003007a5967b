package b1

import adapters.AdapterContext
import com.apollographql.apollo3.api.CustomScalarAdapters

/**
 * Shrinker name of Apollo 3's CustomScalarAdapters, the context every adapter receives.
 * [adapters] is Apollo's own; [d] is its variables(): the names of the boolean variables that are
 * true, which @include/@skip conditions and fragment type checks evaluate against.
 */
open class j_2(@JvmField val adapters: CustomScalarAdapters) : AdapterContext {
    override val scalarAdapters: CustomScalarAdapters
        get() = adapters

    fun d(): Set<String> = adapters.variables()

    companion object {
        /** The empty context (no custom scalars, no variables). */
        @JvmField
        val Empty = j_2(CustomScalarAdapters.Empty)

        @JvmStatic
        fun of(adapters: CustomScalarAdapters): j_2 =
            if (adapters === CustomScalarAdapters.Empty) Empty else j_2(adapters)
    }
}

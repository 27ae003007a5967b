package app.codec

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.AnyAdapter

/**
 * Adapters of a sibling variant-adapter class whose input types and enums are not in this fragment:
 * VariantAdapter writes their values as plain JSON values (Apollo's AnyAdapter: strings, numbers, maps, lists).
 */
object FirstVariantAdapter {
    @JvmField val VARIANT_14: Adapter<Any> = AnyAdapter
    @JvmField val VARIANT_24: Adapter<Any> = AnyAdapter
    @JvmField val VARIANT_28: Adapter<Any> = AnyAdapter
}

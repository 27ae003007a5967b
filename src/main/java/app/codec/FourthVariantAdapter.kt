package app.codec

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.AnyAdapter

/**
 * Adapters of a sibling variant-adapter class whose input types and enums are not in this fragment:
 * the input object (VARIANT_16, written inside obj()) as its fields ([InputFieldsAdapter]), the
 * scalar VARIANT_18 as a plain JSON value (Apollo's AnyAdapter).
 */
object FourthVariantAdapter {
    @JvmField val VARIANT_16: Adapter<Any> = InputFieldsAdapter
    @JvmField val VARIANT_18: Adapter<Any> = AnyAdapter
}

package app.codec

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.AnyAdapter

/**
 * Adapters of a sibling variant-adapter class whose input types and enums are not in this fragment:
 * scalars and enums are written as plain JSON values (Apollo's AnyAdapter), the input object
 * (VARIANT_22, written inside obj()) as its fields ([InputFieldsAdapter]).
 */
object SecondVariantAdapter {
    @JvmField val VARIANT_4: Adapter<Any> = AnyAdapter
    @JvmField val VARIANT_5: Adapter<Any> = AnyAdapter
    @JvmField val VARIANT_9: Adapter<Any> = AnyAdapter
    @JvmField val VARIANT_13: Adapter<Any> = AnyAdapter
    @JvmField val VARIANT_14: Adapter<Any> = AnyAdapter
    @JvmField val VARIANT_22: Adapter<Any> = InputFieldsAdapter
    @JvmField val VARIANT_24: Adapter<Any> = AnyAdapter
}

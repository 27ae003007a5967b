package app.codec

import com.apollographql.apollo3.api.Adapter

/** The object adapters that the codecs' input fields are written with. */
object ManagedAgent {
    /** A signature input object (SwitchingJsonAdapter's type 5: eight optional fields). */
    @JvmField
    val signatureScheme: SwitchingJsonAdapter = SwitchingJsonAdapter.fiveAdapter

    // The object adapters of the nested input types TypedJsonAdapter writes (types not in this fragment: their fields as given).
    @JvmField val typeV: Adapter<Any> = InputFieldsAdapter
    @JvmField val typeQ: Adapter<Any> = InputFieldsAdapter
    @JvmField val typeA: Adapter<Any> = InputFieldsAdapter
    @JvmField val typeD: Adapter<Any> = InputFieldsAdapter
    @JvmField val typeR: Adapter<Any> = InputFieldsAdapter
    @JvmField val typeC1: Adapter<Any> = InputFieldsAdapter
    @JvmField val typeN: Adapter<Any> = InputFieldsAdapter
    @JvmField val typeB: Adapter<Any> = InputFieldsAdapter
    @JvmField val typeC2: Adapter<Any> = InputFieldsAdapter
    @JvmField val typeM: Adapter<Any> = InputFieldsAdapter
    @JvmField val typeH: Adapter<Any> = InputFieldsAdapter
    @JvmField val typeW: Adapter<Any> = InputFieldsAdapter
    @JvmField val typeX: Adapter<Any> = InputFieldsAdapter
    @JvmField val typeS: Adapter<Any> = InputFieldsAdapter
    @JvmField val typeI: Adapter<Any> = InputFieldsAdapter
}

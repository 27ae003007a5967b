package app.codec

import com.apollographql.apollo3.api.Adapter

/** More object adapters of the nested input types TypedJsonAdapter writes (types not in this fragment: their fields as given). */
object AgentReadyListener2 {
    @JvmField val typeC: Adapter<Any> = InputFieldsAdapter
    @JvmField val typeC2: Adapter<Any> = InputFieldsAdapter
    @JvmField val typeM: Adapter<Any> = InputFieldsAdapter
    @JvmField val typeR: Adapter<Any> = InputFieldsAdapter
    @JvmField val typeE: Adapter<Any> = InputFieldsAdapter
    @JvmField val typeO: Adapter<Any> = InputFieldsAdapter
    @JvmField val typeI: Adapter<Any> = InputFieldsAdapter
    @JvmField val typeY: Adapter<Any> = InputFieldsAdapter
    @JvmField val typeH: Adapter<Any> = InputFieldsAdapter
    @JvmField val typeJ: Adapter<Any> = InputFieldsAdapter
    @JvmField val typeB: Adapter<Any> = InputFieldsAdapter
    @JvmField val typeT: Adapter<Any> = InputFieldsAdapter
}

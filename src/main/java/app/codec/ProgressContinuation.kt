package app.codec

import com.apollographql.apollo3.api.Adapter

/** The codecs' string holder: hands its input back unchanged. */
object ProgressContinuation {
    @JvmStatic
    fun text(s: String): String = s

    @JvmStatic
    fun decode(s: String): String = s

    // The object adapters of the nested input types TypedJsonAdapter writes (types not in this fragment: their fields as given).
    @JvmField val typeZ: Adapter<Any> = InputFieldsAdapter
    @JvmField val typeG: Adapter<Any> = InputFieldsAdapter
    @JvmField val typeW: Adapter<Any> = InputFieldsAdapter
    @JvmField val typeO: Adapter<Any> = InputFieldsAdapter
    @JvmField val typeU: Adapter<Any> = InputFieldsAdapter
    @JvmField val typeD: Adapter<Any> = InputFieldsAdapter
    @JvmField val typeS: Adapter<Any> = InputFieldsAdapter
    @JvmField val typeH: Adapter<Any> = InputFieldsAdapter
    @JvmField val typeQ: Adapter<Any> = InputFieldsAdapter
    @JvmField val typeC: Adapter<Any> = InputFieldsAdapter
    @JvmField val typeP: Adapter<Any> = InputFieldsAdapter
    @JvmField val typeB2: Adapter<Any> = InputFieldsAdapter
    @JvmField val typeK: Adapter<Any> = InputFieldsAdapter
    @JvmField val typeY: Adapter<Any> = InputFieldsAdapter
    @JvmField val typeI: Adapter<Any> = InputFieldsAdapter
    @JvmField val typeL: Adapter<Any> = InputFieldsAdapter
    @JvmField val typeC2: Adapter<Any> = InputFieldsAdapter
    @JvmField val typeE: Adapter<Any> = InputFieldsAdapter
}

package androidx.lifecycle

/** Shrunk name of lifecycle-livedata's Transformations. */
object o0_2 {
    /** The source's values, each only when it differs from the one before (distinctUntilChanged). */
    @JvmStatic
    fun a(source: J_2): J_2 = source.distinctUntilChanged()
}

package androidx.lifecycle

/**
 * A value held for a lifecycle (shrinker-named helper of the app): [d] is the held value, cleared
 * when the owner is done with it.
 */
class l_2 {
    @JvmField
    var d: Any? = null
}

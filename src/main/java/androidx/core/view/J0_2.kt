package androidx.core.view

/** Shrinker-named window insets: hands on to AndroidX's WindowInsetsCompat. */
class J0_2(@JvmField val insets: WindowInsetsCompat) {
    /** The insets' state. */
    @JvmField
    val a: Impl = Impl(insets)

    /** The system-window top inset (the status bar). */
    fun d(): Int = insets.getInsets(WindowInsetsCompat.Type.systemBars()).top

    override fun equals(other: Any?): Boolean = other is J0_2 && other.insets == insets
    override fun hashCode(): Int = insets.hashCode()

    class Impl(private val insets: WindowInsetsCompat) {
        /** Whether the insets are consumed. */
        fun n(): Boolean = insets.isConsumed
    }
}

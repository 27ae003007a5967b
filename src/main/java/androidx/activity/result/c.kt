package androidx.activity.result

/** Shrinker-named helpers of the app (not AndroidX's). */
object c {
    /** Outlined cast of an element the shrinker proved unused: takes the value and does nothing with it. */
    @JvmStatic
    fun v(value: Any?) {
    }
}

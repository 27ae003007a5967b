package androidx.activity.result

/** Shrinker-named helpers of the app (not AndroidX's). */
object c {
    /** Outlined cast of an element the shrinker proved unused: takes the value and does nothing with it. */
    @JvmStatic
    fun v(value: Any?) {
    }

    /** Outlined end of a toString(): appends [value] and [end] and gives the text. */
    @JvmStatic
    fun n(builder: StringBuilder, value: Long, end: Char): String = builder.append(value).append(end).toString()

    /** Outlined end of a toString(): appends [value] and [end] and gives the text. */
    @JvmStatic
    fun o(builder: StringBuilder, value: Any?, end: Char): String = builder.append(value).append(end).toString()

    /** Outlined end of a toString(): appends [value] and [end] and gives the text. */
    @JvmStatic
    fun p(builder: StringBuilder, value: Boolean, end: Char): String = builder.append(value).append(end).toString()
}

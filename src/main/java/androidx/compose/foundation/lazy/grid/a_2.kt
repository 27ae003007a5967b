package androidx.compose.foundation.lazy.grid

/**
 * Shrinker-named string-building helper of this app (no library class behind it): [t] starts a
 * builder with a text, [s] appends a value and a closing character and returns the text.
 */
object a_2 {
    @JvmStatic
    fun t(text: String?): StringBuilder = StringBuilder().append(text)

    @JvmStatic
    fun s(builder: StringBuilder, value: Any?, end: Char): String = builder.append(value).append(end).toString()
}

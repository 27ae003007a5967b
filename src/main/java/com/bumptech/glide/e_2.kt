package com.bumptech.glide

/**
 * Shrinker-named helper holder in Glide's package (no Glide class behind it): here only its
 * hidden-string decoders, which hand their input back unchanged.
 */
object e_2 {
    @JvmStatic
    fun b(value: String): String = value

    @JvmStatic
    fun j(value: String): String = value

    /** Room's StringUtil.appendPlaceholders: "?" [count] times, comma separated. */
    @JvmStatic
    fun d(builder: StringBuilder, count: Int) = androidx.room.util.appendPlaceholders(builder, count)
}

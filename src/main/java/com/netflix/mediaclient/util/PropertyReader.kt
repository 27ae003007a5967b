package com.netflix.mediaclient.util

/** Reads Android system properties (android.os.SystemProperties, a hidden API, through reflection). */
object PropertyReader {
    /** The value of system property [key], or null when it is unset, empty or can't be read. */
    @JvmStatic
    fun read(key: String): String? =
        try {
            val value = Class.forName("android.os.SystemProperties")
                .getMethod("get", String::class.java)
                .invoke(null, key) as String?
            value?.takeIf { it.isNotEmpty() }
        } catch (e: Exception) {
            null
        }
}

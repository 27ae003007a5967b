package app.headers

/** Kotlin's `equals(other, ignoreCase = true)` under its shrunk name: header names compare without case. */
internal fun String.i(other: String?): Boolean = equals(other, ignoreCase = true)

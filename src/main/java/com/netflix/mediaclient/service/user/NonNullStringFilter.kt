/*
 * Provides one stateless check, usable both as a Kotlin function and as a Java stream Predicate,
 * that accepts any non-null string.
 */
package com.netflix.mediaclient.service.user

/**
 * Filter function that keeps only non-null strings.
 */
internal object NonNullStringFilter : Function1<String?, Boolean>, java.util.function.Predicate<String?> {
    fun isNonNull(s: String?): Boolean = s != null

    override fun test(t: String?): Boolean = isNonNull(t)

    override fun invoke(s: String?): Boolean {
        return isNonNull(s)
    }
}

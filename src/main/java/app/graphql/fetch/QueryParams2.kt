/*
 * Immutable value holding one fetch outcome: a SignatureScheme status, identifiers, optional
 * profile fields and the locale. equals and hashCode cover all seven fields. toString builds its
 * text from label strings kept in the companion object, which are decoded once when the class is
 * initialised.
 */
package app.graphql.fetch

import app.games.zenvadex.SignatureScheme

class QueryParams2(
    val responseSource: SignatureScheme,
    val operationName: String,
    val cursor: String?,
    val pageKey: String?,
    val pageToken: String?,
    val locale: String,
    val extra: String?
) {
    companion object {
        @JvmField
        var operationNameLabel = ProfileFetchContinuation.decode("")

        @JvmField
        var pageKeyLabel = ProfileFetchContinuation.decode("")

        @JvmField
        var cursorLabel = ProfileFetchContinuation.decode("")

        @JvmField
        var localeLabel = ProfileFetchContinuation.decode("")

        @JvmField
        var toStringPrefix = ProfileFetchContinuation.decode("")

        @JvmField
        var extraLabel = ProfileFetchContinuation.decode("")

        @JvmField
        var pageTokenLabel = ProfileFetchContinuation.decode("")
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other !is QueryParams2) {
            return false
        }

        val que = other
        // The status is compared by reference, unlike the string fields, which use equals and
        // treat two nulls as equal.
        if (responseSource !== que.responseSource) {
            return false
        }
        if (operationName != que.operationName) {
            return false
        }
        if (cursor != que.cursor) {
            return false
        }
        if (pageKey != que.pageKey) {
            return false
        }
        if (pageToken != que.pageToken) {
            return false
        }
        if (locale != que.locale) {
            return false
        }
        if (extra != que.extra) {
            return false
        }

        return true
    }


    override fun hashCode(): Int {
        // Uses the usual 31-multiplier chain in field order, and each null field adds 0. With all
        // nullable fields null the result is ((s*31+o)*31^4+l)*31, where s, o and l are the hashes
        // of the status, operationName and locale.
        val c = responseSource.hashCode() * 31 + operationName.hashCode()
        val e = c * 31 + (cursor?.hashCode() ?: 0)
        val g = e * 31 + (pageKey?.hashCode() ?: 0)
        val j = g * 31 + (pageToken?.hashCode() ?: 0)
        val k = j * 31 + locale.hashCode()
        return k * 31 + (extra?.hashCode() ?: 0)
    }

    override fun toString(): String {
        // After the prefix and status, each label precedes its field value in constructor order.
        // Null fields print as the text null, and a closing parenthesis ends the string.
        val x = StringBuilder(toStringPrefix).append(responseSource).append(operationNameLabel)
        val y = x.append(operationName).append(cursorLabel).append(cursor)
        val z = y.append(pageKeyLabel).append(pageKey).append(pageTokenLabel).append(pageToken)
        val a = z.append(localeLabel).append(locale).append(extraLabel).append(extra).append(')')
        return a.toString()
    }
}

/*
 * Holds the outcome of a profile-gate fetch: a status kind plus an optional message, a numeric
 * code and an optional detail. equals and hashCode both use all four fields, so two results with
 * equal fields compare equal. toString joins the fields using the label strings held in the
 * companion object.
 */
package app.identity

import app.profile.ProfileErrorKind
import app.util.ArrayUtils

class StatusResult(
    @JvmField val type: ProfileErrorKind,
    @JvmField val message: String? = null,
    @JvmField val code: Int = 0,
    @JvmField val detail: String? = null
) {
    /** The same fields under the suggested-handle manager's names. */
    val status: ProfileErrorKind get() = type
    /**
     * message holds the handle in a successful fetch, which is why it is exposed under this name.
     */
    val handle: String? get() = message
    val errorMessage: String? get() = detail

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StatusResult) return false
        if (type != other.type) return false
        if (message != other.message) return false
        if (code != other.code) return false
        if (detail != other.detail) return false
        return true
    }

    override fun hashCode(): Int {
        // Folds the fields in declaration order. A null message or detail contributes 0.
        var result = type.hashCode() * 31
        result = (result + (message?.hashCode() ?: 0)) * 31
        result = ArrayUtils.combineHash(code, result)
        return result + (detail?.hashCode() ?: 0)
    }

    override fun toString(): String {
        // The output reads as the prefix, then each field preceded by its label, closed with a
        // parenthesis.
        val sb = StringBuilder(toStringPrefix)
        sb.append(type)
        sb.append(messageLabel)
        sb.append(message)
        sb.append(codeLabel)
        sb.append(code)
        sb.append(detailLabel)
        sb.append(detail)
        sb.append(')')
        return sb.toString()
    }

    companion object {
        @JvmField
        var detailLabel: String = com.bumptech.glide.c.f("")

        @JvmField
        var toStringPrefix: String = com.bumptech.glide.c.f("")

        @JvmField
        var messageLabel: String = com.bumptech.glide.c.f("")

        @JvmField
        var codeLabel: String = com.bumptech.glide.c.f("")
    }
}

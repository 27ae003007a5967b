package app.tags

/** The key table of the tag's hidden-string decoder (filled on first use by [Label]). */
object TagCipher {
    @JvmField
    var table: CharArray? = null
}

/*
 * Holds the outcome of a list fetch: the fetched nodes and a SyncSource status.
 */
package app.graphql.fetch

import app.games.zenvadex.SyncSource

data class ListResult(
    val items: List<Any?>,
    val status: SyncSource
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is ListResult) {
            return false
        }
        if (status != other.status) {
            return false
        }
        if (items != other.items) {
            return false
        }
        return true
    }

    /**
     * Computed as the status hash times 31 plus the items hash, so results that equals treats as
     * equal, comparing these same two fields, hash alike.
     */
    override fun hashCode(): Int = status.hashCode() * 31 + items.hashCode()

    /**
     * The companion's prefix and separator strings wrap status and items, and a closing
     * parenthesis ends the text.
     */
    override fun toString(): String = toStringPrefix + status + toStringAfterStatus + items + ')'

    companion object {
        @JvmField
        val statusNullMessage = StringDecoder.decode("")
        @JvmField
        val toStringAfterStatus = StringDecoder.decode("")
        @JvmField
        val itemsNullMessage = StringDecoder.decode("")
        @JvmField
        val toStringPrefix = StringDecoder.decode("")
    }
}

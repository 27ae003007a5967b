package queries

import app.json2.Attachments
import app.queries.LeaderboardData
import app.queries.LeaderboardOperation

/** The leaderboard's variant of a page answer and its page of entries. */
private fun variantOf(json: Map<*, *>?): String? = LeaderboardOperation.typename(json)

private fun pageOf(json: Map<*, *>?): Attachments? = LeaderboardOperation.attachments(LeaderboardOperation.page(json))

private fun cursorVariables(leaderboardId: String, current: Boolean, limit: Int, side: String, cursor: String): Map<String, Any?> =
    mapOf("leaderboardId" to leaderboardId, "period" to LeaderboardOperation.period(current), "first" to limit, side to cursor)

/** Up to [limit] entries ranked just above the player [before], current period: [WrapperItem]. */
class LeaderboardBeforeQuery(val leaderboardId: String, val limit: Int, val before: String) :
    LeaderboardOperation<WrapperItem>(BEFORE, cursorVariables(leaderboardId, true, limit, "before", before), PAGE_FIELDS) {
    override fun read(board: Map<*, *>?): WrapperItem = WrapperItem(board)

    companion object {
        const val BEFORE = "LeaderboardEntriesBefore"
        const val AFTER = "LeaderboardEntriesAfter"
    }
}

class WrapperItem(json: Map<*, *>?) : LeaderboardData(json) {
    val wrapped: Wrapped? = json?.let { Wrapped(variantOf(it), Reference(Timestamps(pageOf(it)))) }

    data class Wrapped(val value: String?, val reference: Reference?)

    data class Reference(val timestamps: Timestamps?)

    data class Timestamps(val attachments: Attachments?)
}

/** Up to [limit] entries ranked just below the player [after], current period: [AfterResponse]. */
class LeaderboardAfterQuery(val leaderboardId: String, val limit: Int, val after: String) :
    LeaderboardOperation<AfterResponse>(LeaderboardBeforeQuery.AFTER, cursorVariables(leaderboardId, true, limit, "after", after), PAGE_FIELDS) {
    override fun read(board: Map<*, *>?): AfterResponse = AfterResponse(board)
}

class AfterResponse(json: Map<*, *>?) : LeaderboardData(json) {
    val source: Source? = json?.let { Source(variantOf(it), Url(SyncTimes(pageOf(it)))) }

    data class Source(val value: String?, val url: Url?)

    data class Url(val syncTimes: SyncTimes?)

    data class SyncTimes(val attachments: Attachments?)
}

/** Up to [limit] entries ranked just above the player [before], previous period: [Gallery]. */
class PageBeforeQuery(val leaderboardId: String, val limit: Int, val before: String) :
    LeaderboardOperation<Gallery>(LeaderboardBeforeQuery.BEFORE, cursorVariables(leaderboardId, false, limit, "before", before), PAGE_FIELDS) {
    override fun read(board: Map<*, *>?): Gallery = Gallery(board)
}

class Gallery(json: Map<*, *>?) : LeaderboardData(json) {
    val figure: Figure? = json?.let { Figure(variantOf(it), Frame(Stamp(pageOf(it)))) }

    data class Figure(val value: String?, val frame: Frame?)

    data class Frame(val stamp: Stamp?)

    data class Stamp(val attachments: Attachments?)
}

/** Up to [limit] entries ranked just below the player [after], previous period: [PageAfterResponse]. */
class PageAfterQuery(val leaderboardId: String, val limit: Int, val after: String) :
    LeaderboardOperation<PageAfterResponse>(LeaderboardBeforeQuery.AFTER, cursorVariables(leaderboardId, false, limit, "after", after), PAGE_FIELDS) {
    override fun read(board: Map<*, *>?): PageAfterResponse = PageAfterResponse(board)
}

class PageAfterResponse(json: Map<*, *>?) : LeaderboardData(json) {
    val namedOptionalModel: Model? = json?.let { Model(variantOf(it), Label(Tag(pageOf(it)))) }

    data class Model(val value: String?, val label: Label?)

    data class Label(val tag: Tag?)

    data class Tag(val attachments: Attachments?)
}

/** The entries of the leaderboard from the rank [limit] on, current period: [EntryResponse]. */
class EntryQuery(val leaderboardId: String, val limit: Int) :
    LeaderboardOperation<EntryResponse>(
        app.queries.EntriesQuery.OPERATION,
        mapOf("leaderboardId" to leaderboardId, "period" to period(true), "fromRank" to limit),
        PAGE_FIELDS,
    ) {
    override fun read(board: Map<*, *>?): EntryResponse = EntryResponse(board)
}

class EntryResponse(json: Map<*, *>?) : LeaderboardData(json) {
    val entryRecord: Record? = json?.let { Record(variantOf(it), Fields(Tag2(pageOf(it)))) }

    data class Record(val value: String?, val recordFields: Fields?)

    data class Fields(val tag2: Tag2?)

    data class Tag2(val attachments: Attachments?)
}

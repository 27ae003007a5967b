package app.graphql

import app.json2.Attachments
import app.queries.LeaderboardData
import app.queries.LeaderboardOperation

/** The top [first] entries of the leaderboard [id], current period. */
class LeaderboardEntriesQuery(val id: String, val first: Int) : LeaderboardOperation<LeaderboardEntriesQuery.Data>(
    OPERATION,
    mapOf("leaderboardId" to id, "period" to period(true), "first" to first),
    PAGE_FIELDS,
) {
    override fun read(board: Map<*, *>?): Data = Data(board)

    /** [data]: the leaderboard's variant ([Board.id]) and its page ([Board.page]: the page's variant and entries). */
    class Data(json: Map<*, *>?) : LeaderboardData(json) {
        val data: Board? = json?.let { board(it) }
    }

    data class Board(val id: String?, val page: PageRef?)

    data class PageRef(val value: PageValue?)

    data class PageValue(val name: String?, val attachments: Attachments?)

    companion object {
        const val OPERATION = "LeaderboardEntries"

        internal fun board(json: Map<*, *>): Board {
            val page = LeaderboardOperation.page(json)
            return Board(
                LeaderboardOperation.typename(json),
                PageRef(page?.let { PageValue(LeaderboardOperation.typename(it), LeaderboardOperation.attachments(it)) }),
            )
        }
    }
}

/** The top [first] entries of the leaderboard [id], previous period. */
class LeaderboardEntriesQueryV1(val id: String, val first: Int) : LeaderboardOperation<LeaderboardEntriesQueryV1.Data>(
    LeaderboardEntriesQuery.OPERATION,
    mapOf("leaderboardId" to id, "period" to period(false), "first" to first),
    PAGE_FIELDS,
) {
    override fun read(board: Map<*, *>?): Data = Data(board)

    /** [data]: the leaderboard's variant ([Board.id]) and its page ([Board.metadata]). */
    class Data(json: Map<*, *>?) : LeaderboardData(json) {
        val data: Board? = json?.let { LeaderboardEntriesQuery.board(it).let { b -> Board(b.id, b.page) } }
    }

    data class Board(val id: String?, val metadata: LeaderboardEntriesQuery.PageRef?)
}

/** The info of the leaderboard [id] (its entry count and score range), current period. */
class LeaderboardInfoQuery(val id: String) : LeaderboardOperation<LeaderboardInfoQuery.Data>(
    OPERATION,
    mapOf("leaderboardId" to id, "period" to period(true)),
    INFO_FIELDS,
) {
    override fun read(board: Map<*, *>?): Data = Data(board)

    /** [item]: the answer's variant and, for a leaderboard, its info. */
    class Data(json: Map<*, *>?) : LeaderboardData(json) {
        val item: Item? = json?.let { item(it) }
    }

    data class Item(val typeName: String?, val info: Info?)

    data class Info(val id: String?, val count: Int?, val details: Details?)

    data class Details(val range: Range?)

    data class Range(val first: Any?, val second: Any?)

    companion object {
        const val OPERATION = "LeaderboardInfo"
        const val INFO_FIELDS = "... on Leaderboard { id maxEntries minScore maxScore }"

        internal fun item(json: Map<*, *>): Item {
            val info = if (json.containsKey("id")) {
                Info(json["id"]?.toString(), (json["maxEntries"] as? Number)?.toInt(), Details(Range(json["minScore"], json["maxScore"])))
            } else {
                null
            }
            return Item(LeaderboardOperation.typename(json), info)
        }
    }
}

/** The info of the leaderboard [id], previous period. */
class LeaderboardInfoQueryV1(val id: String) : LeaderboardOperation<LeaderboardInfoQuery.Data>(
    LeaderboardInfoQuery.OPERATION,
    mapOf("leaderboardId" to id, "period" to period(false)),
    LeaderboardInfoQuery.INFO_FIELDS,
) {
    override fun read(board: Map<*, *>?): LeaderboardInfoQuery.Data = LeaderboardInfoQuery.Data(board)
}

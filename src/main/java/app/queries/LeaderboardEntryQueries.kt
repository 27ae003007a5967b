package app.queries

import app.json2.Attachments
import app.json2.EntryData

/** The player's own entry on the leaderboard [key], current period: [BoardResponse]. */
class EntryQuery(val key: String) : LeaderboardOperation<BoardResponse>(
    OPERATION,
    mapOf("leaderboardId" to key, "period" to period(true)),
    OWN_ENTRY_FIELDS,
) {
    override fun read(board: Map<*, *>?): BoardResponse = BoardResponse(board)

    companion object {
        const val OPERATION = "LeaderboardEntry"
    }
}

/** The answer to [EntryQuery]: the leaderboard's variant ([Payload.type]) and the entry's page. */
class BoardResponse(json: Map<*, *>?) : LeaderboardData(json) {
    val board: Payload? = json?.let {
        val entry = LeaderboardOperation.entry(it)
        Payload(
            LeaderboardOperation.typename(it),
            Payload.Envelope(entry?.let { fields -> Page(LeaderboardOperation.typename(fields), LeaderboardOperation.entryData(fields)) }),
        )
    }
}

/** A leaderboard answer: its variant and what it holds. */
data class Payload(val type: String?, val envelope: Envelope?) {
    data class Envelope(val page: Page?)
}

/** The player's entry: its variant ([kind]) and, when found, its fields. */
data class Page(val kind: String?, val entry: EntryData?)

/** The player's own entry on the leaderboard [key], previous period: [ScoreResponse]. */
class ScoreQuery(val key: String) : LeaderboardOperation<ScoreResponse>(
    EntryQuery.OPERATION,
    mapOf("leaderboardId" to key, "period" to period(false)),
    OWN_ENTRY_FIELDS,
) {
    override fun read(board: Map<*, *>?): ScoreResponse = ScoreResponse(board)
}

/** The answer to [ScoreQuery]: the leaderboard's variant ([ScoreData.kind]) and the entry ([Link]). */
class ScoreResponse(json: Map<*, *>?) : LeaderboardData(json) {
    val data: ScoreData? = json?.let {
        val entry = LeaderboardOperation.entry(it)
        ScoreData(
            LeaderboardOperation.typename(it),
            ScoreData.Note(entry?.let { fields -> Link(LeaderboardOperation.typename(fields), LeaderboardOperation.entryData(fields)) }),
        )
    }
}

data class ScoreData(val kind: String?, val note: Note?) {
    data class Note(val link: Link?)
}

/** The player's entry: its variant ([kind]) and, when found, its fields. */
data class Link(val kind: String?, val entry: EntryData?)

/** The entries of the leaderboard [key] from the rank [rank] on, previous period: [EntryResponse]. */
class EntriesQuery(val key: String, val rank: Int) : LeaderboardOperation<EntryResponse>(
    OPERATION,
    mapOf("leaderboardId" to key, "period" to period(false), "fromRank" to rank),
    PAGE_FIELDS,
) {
    override fun read(board: Map<*, *>?): EntryResponse = EntryResponse(board)

    companion object {
        const val OPERATION = "LeaderboardEntriesFromRank"
    }
}

/** The answer to [EntriesQuery]: the leaderboard's variant ([Payload.status]) and its page. */
class EntryResponse(json: Map<*, *>?) : LeaderboardData(json) {
    val payload: Payload? = json?.let {
        Payload(LeaderboardOperation.typename(it), Record(Author(LeaderboardOperation.attachments(LeaderboardOperation.page(it)))))
    }

    data class Payload(val status: String?, val record: Record?)

    data class Record(val author: Author?)

    data class Author(val attachments: Attachments?)
}

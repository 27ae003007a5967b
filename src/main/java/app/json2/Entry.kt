package app.json2

/** One edge of a leaderboard's entry list: its node says which variant it is. */
data class Entry(val node: Node) {
    /** [kind] is the node's __typename; [data] its fields. */
    data class Node(val kind: String, val data: EntryData)
}

package app.json2

/** The configuration that NgpLoginConfigAdapter reads (EntryJsonAdapter names it here). */
typealias NgpLoginConfigFetcher = NgpLoginConfig

package app.json2

/** Response model read and written by EntryJsonAdapter. */
data class EntryValue(
    val typeName: String,
    val details: EntryDetails?,
    val extras: EntryExtras?,
    val agentReadyListener: AgentReadyListener2?,
    val buttonVariant: ButtonVariant?,
    val ngpLoginConfigFetcher: NgpLoginConfigFetcher?,
)

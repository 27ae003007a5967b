package app.games.zenvadex

// What each result handler is to the code that finishes a request: a sink for one outcome type.

interface ButtonComposables {
    fun handleResult(outcome: ReadBlobOutcome)
}

interface ProvisionTask {
    fun handleResult(outcome: WriteBlobOutcome)
}

interface ButtonSizeMapping {
    fun handleResult(outcome: DeleteBlobOutcome)
}

interface ButtonVariant {
    fun handleResult(outcome: ResolveBlobOutcome)
}

// The sinks of requests replayed from the queue after a restart (no caller waits for them any more): each
// outcome is only reported ([send]); app/alrenex's *EventSender classes are the implementations.

interface WriteBlobEventSink : ProvisionTask {
    fun send(payload: WriteBlobOutcome)
    override fun handleResult(outcome: WriteBlobOutcome) = send(outcome)
}

interface ReadBlobEventSink : ButtonComposables {
    fun send(payload: ReadBlobOutcome)
    override fun handleResult(outcome: ReadBlobOutcome) = send(outcome)
}

interface DeleteBlobEventSink : ButtonSizeMapping {
    fun send(payload: DeleteBlobOutcome)
    override fun handleResult(outcome: DeleteBlobOutcome) = send(outcome)
}

interface ResolveBlobEventSink : ButtonVariant {
    fun send(payload: ResolveBlobOutcome)
    override fun handleResult(outcome: ResolveBlobOutcome) = send(outcome)
}

// The handlers as the sync steps name them.
typealias WriteBlobCallback = ProvisionTask
typealias ReadBlobCallback = ButtonComposables
typealias DeleteBlobCallback = ButtonSizeMapping
typealias ResolveBlobCallback = ButtonVariant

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

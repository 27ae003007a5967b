package app.games.zenvadex

/**
 * [ResolveBlobOutcome] is a wrapper class that includes a [status] property and an optional
 * [message] property.
 *
 * @see [ConflictResolutionResultHandler.handleResult]
 *
 */
class ResolveBlobOutcome(
    status: SignatureScheme,
    message: String? = null,
) : BlobResult(status, message)

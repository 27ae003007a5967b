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
) : BlobResult(status, message) {
    /** The form that names which arguments were given ([defaults], a bit mask): the status and message. */
    constructor(status: SignatureScheme, message: String?, defaults: Int) : this(status, message)
}

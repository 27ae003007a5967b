package app.games.zenvadex

/**
 * [BlobResult] is a wrapper class that includes a [status] and an optional [message] property.
 *
 */
sealed class BlobResult(
    val status: SignatureScheme,
    val message: String?
) {
    /** The status, as the queue replay's event senders report it. */
    val result: SignatureScheme get() = status
}

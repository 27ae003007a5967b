package app.games.zenvadex

/**
 * [BlobListOutcome] is a wrapper class that includes a [blobIds] property and
 * a [status] property.
 *
 * @see [BlobListResultHandler.handleResult]
 *
 */
class BlobListOutcome(
    val blobIds: List<String>,
    status: SignatureScheme
) : BlobResult(status, null)

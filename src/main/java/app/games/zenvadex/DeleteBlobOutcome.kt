package app.games.zenvadex

import com.netflix.games.storage.blobs.Conflict

/**
 * [DeleteBlobOutcome] is a wrapper class that includes an optional [conflict] property.
 *
 * @see [DeleteBlobResultHandler.handleResult]
 *
 */
class DeleteBlobOutcome(
    status: SignatureScheme,
    val conflict: Conflict? = null,
    message: String? = null,
) : BlobResult(status, message)

package app.games.zenvadex

import com.netflix.games.storage.blobs.Conflict

/**
 * [WriteBlobOutcome] is a wrapper class that includes an optional [conflict] property.
 *
 * @see [WriteBlobResultHandler.handleResult]
 *
 */
class WriteBlobOutcome(
    status: SignatureScheme,
    val conflict: Conflict? = null,
    message: String? = null,
) : BlobResult(status, message)

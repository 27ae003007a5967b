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
) : BlobResult(status, message) {
    /** The form with the conflict left out ([defaults] is the bit mask of the arguments left out). */
    constructor(status: SignatureScheme, message: String?, defaults: Int) : this(status, null, message)
}

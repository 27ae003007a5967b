package app.games.zenvadex

import com.netflix.games.storage.blobs.BlobContainer
import com.netflix.games.storage.blobs.Conflict

/**
 * [ReadBlobOutcome] is a wrapper class that includes [container] and [status] properties and
 * optional [conflict] and [message] properties.
 *
 * @see [ReadBlobResultHandler.handleResult]
 *
 */
class ReadBlobOutcome(
    val container: BlobContainer,
    status: SignatureScheme,
    val conflict: Conflict? = null,
    message: String? = null
) : BlobResult(status, message)

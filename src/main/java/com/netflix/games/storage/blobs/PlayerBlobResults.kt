package com.netflix.games.storage.blobs

/** What a read hands back: the blob, and the conflict when local and cloud copies differ. */
data class ReadPlayerBlobResult(val container: BlobContainer, val conflict: Conflict?)

/** What a write hands back: the conflict when the cloud copy had moved on. */
data class WritePlayerBlobResult(val conflict: Conflict?)

/** What a delete hands back: the conflict when the cloud copy had moved on. */
data class DeletePlayerBlobResult(val conflict: Conflict?)

package com.netflix.games.storage.blobs

import com.netflix.games.Callback

/** The cloud-save (blob store) API that the SDK hands to the game. Each call answers on its callback. */
interface BlobStoreApi {
    fun getPlayerBlobs(callback: Callback<List<String>>)

    fun readPlayerBlob(blobId: String, callback: Callback<ReadPlayerBlobResult>)

    fun writePlayerBlob(blobId: String, container: BlobContainer, callback: Callback<WritePlayerBlobResult>)

    fun deletePlayerBlob(blobId: String, callback: Callback<DeletePlayerBlobResult>)

    fun resolveConflict(blobId: String, resolution: ConflictResolution, callback: Callback<Unit>)
}

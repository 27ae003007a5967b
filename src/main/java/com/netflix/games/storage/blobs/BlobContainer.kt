package com.netflix.games.storage.blobs

/** A save blob as the game hands it to the blob store (and gets it back). */
open class BlobContainer(blob: ByteArray?) {
    open val blob: ByteArray? = blob
}

package com.netflix.games.storage.blobs

import java.util.Base64

/** A blob kept as Base64 text (as the cloud-save store keeps it), with the time it was saved (ISO-8601). */
class Base64BlobContainer(
    val timestamp: String?,
    val base64Data: String?,
) : BlobContainer(null) {
    override val blob: ByteArray?
        get() = base64Data?.let { Base64.getDecoder().decode(it) }
}

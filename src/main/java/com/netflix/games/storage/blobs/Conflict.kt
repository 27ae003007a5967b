package com.netflix.games.storage.blobs

/** A slot whose local copy and cloud copy differ: the game picks one with [ConflictResolution]. */
data class Conflict(
    val remote: Base64BlobContainer,
    val local: Base64BlobContainer,
)

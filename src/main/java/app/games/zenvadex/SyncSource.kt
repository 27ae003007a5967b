package app.games.zenvadex

/** The status of a cloud-save sync step: the same statuses that the blob-store outcomes carry. */
typealias SyncSource = SignatureScheme

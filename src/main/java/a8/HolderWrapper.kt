package a8

/** Response model read and written by HolderAdapter. */
data class HolderWrapper(
    val holder: a8.HolderValue?,
)

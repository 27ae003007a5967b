package model

/** Response model read and written by ResultWithListAdapter. */
data class Recommendations(
    val needError: NeedError?,
    val primaryDialects: List<CaiDataRequestMetadata?>?,
)

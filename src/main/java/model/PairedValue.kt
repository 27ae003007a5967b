package model

/** Response model read and written by PairedJsonAdapter. */
data class PairedValue(
    val marker: model.Marker?,
    val detail: model.Detail,
)

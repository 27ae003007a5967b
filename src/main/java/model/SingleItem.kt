package model

/** Response model read and written by SingleItemAdapter2. */
data class SingleItem(
    val entry: model.RecordEntry?,
)

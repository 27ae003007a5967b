package model

/** Response model read and written by ReviewJsonAdapter. */
data class Reference2(
    val citation: model.Citation?,
)

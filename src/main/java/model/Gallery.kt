package model

/** Response model read and written by ListingJsonAdapter. */
data class Gallery(
    val figure: model.Figure?,
)

package models

/** Response model read and written by TitledJsonAdapter. */
data class Titled(
    val typename: String,
    val dimension: fragments.Image,
)

package model

/** Response model read and written by QuoteJsonAdapter. */
data class Quote(
    val text: String,
)

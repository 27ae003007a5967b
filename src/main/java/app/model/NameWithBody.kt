package app.model

import app.json2.PairData

/** Response model read and written by NameWithTagAdapter. */
data class NameWithBody(
    val name: String,
    val pair: PairData,
)

package a8

/** Response model read and written by StringOptionalPairAdapter. */
data class StringOptionalPair(
    val name: String,
    val nameValue: app.json.adapters.PairName?,
    val tagValue: app.json.adapters.PairTag?,
)

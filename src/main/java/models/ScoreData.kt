package models

/** Response model read and written by NameWithOptionalJsonAdapter. */
data class ScoreData(
    val typename: String,
    val state: app.json.adapters.State?,
)

package model

/** Response model read and written by KeyedValueAdapter. */
data class KeyedValue(
    val id: String,
    val v: app.json2.KeyedFields,
)

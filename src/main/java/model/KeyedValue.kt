package model

/**
 * Response model read and written by KeyedValueAdapter and KeyedJsonAdapter: the key field and the fragment read
 * from the same object ([v], app.model.RecordFields, which KeyedJsonAdapter reads only when its type condition holds).
 */
data class KeyedValue(
    val id: String,
    val v: app.json2.KeyedFields?,
) {
    /** The names KeyedJsonAdapter reads the two fields by. */
    val key: String get() = id
    val fields: app.json2.KeyedFields? get() = v
}

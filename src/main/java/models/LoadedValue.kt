package models

/** Fields of the object that OptionalLoader reads, by name, as the response gave them. */
data class LoadedValue(
    val fields: Map<String, Any?>,
)

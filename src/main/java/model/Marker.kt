package model

/** Fields of the object that MarkerJsonAdapter reads, by name, as the response gave them. */
data class Marker(
    val fields: Map<String, Any?>,
)

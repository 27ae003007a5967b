package model

/** Fields of the object that ButtonComposables reads, by name, as the response gave them. */
data class Event(
    val fields: Map<String, Any?>,
)

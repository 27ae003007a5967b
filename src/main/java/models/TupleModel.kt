package models

/** Fields of the object that TupleModelJsonAdapter reads, by name, as the response gave them. */
data class TupleModel(
    val fields: Map<String, Any?>,
)

package model

/** Fields of the object that FigureAdapter reads, by name, as the response gave them. */
data class Figure(
    val fields: Map<String, Any?>,
)

package app.json.adapters

/** Fields of the object that RatingAdapter reads, by name, as the response gave them. */
data class Rating(
    val fields: Map<String, Any?>,
)

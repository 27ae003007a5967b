package app.json.adapters

/** Fields of the object that CommentAdapter reads, by name, as the response gave them. */
data class Comment(
    val fields: Map<String, Any?>,
)

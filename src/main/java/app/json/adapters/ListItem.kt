package app.json.adapters

/** Fields of the object that ListItemAdapter reads, by name, as the response gave them. */
data class ListItem(
    val fields: Map<String, Any?>,
)

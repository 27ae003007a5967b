package app.json2

/** The entity a Pinot card shows: its id (the key of its card in a row) and its title. */
data class EntityInfo(val id: String, val title: String?)

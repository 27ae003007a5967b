package a8

/** Fields of the object that AchievementLocalStore reads, by name, as the response gave them. */
data class FilterPayload(
    val fields: Map<String, Any?>,
)

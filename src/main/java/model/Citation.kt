package model

/** Fields of the object that CitationAdapter reads, by name, as the response gave them. */
data class Citation(
    val fields: Map<String, Any?>,
)

package models

/** Fields of the object that HolderJsonAdapter reads, by name, as the response gave them. */
data class Holder(
    val fields: Map<String, Any?>,
)

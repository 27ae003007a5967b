package a8

/** Fields of the object that HolderValueAdapter reads, by name, as the response gave them. */
data class HolderValue(
    val fields: Map<String, Any?>,
)

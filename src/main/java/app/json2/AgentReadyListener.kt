package app.json2

/** Fields of the object that AgentReadyListenerAdapter reads, by name, as the response gave them. */
data class AgentReadyListener(
    val fields: Map<String, Any?>,
)

package app.model

/** A GraphQL error payload with its one field; StatusMapper2 reads it as the error's message. */
data class SingleValue(val value: String?) {
    val message: String? get() = value
}

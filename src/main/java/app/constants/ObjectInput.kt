package app.constants

/** The input of VariantAdapter's kind 9. Its field is written only when given (Optional.Present). */
data class ObjectInput(
    val content: com.apollographql.apollo3.api.Optional<Any?> = com.apollographql.apollo3.api.Optional.Absent,
)

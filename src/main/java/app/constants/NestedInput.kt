package app.constants

/** The input of VariantAdapter's kind 18. Its field is written only when given (Optional.Present). */
data class NestedInput(
    val content: com.apollographql.apollo3.api.Optional<Any?> = com.apollographql.apollo3.api.Optional.Absent,
)

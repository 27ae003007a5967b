package app.constants

/** The input of VariantAdapter's kind 1. Its field is written only when given (Optional.Present). */
data class ListInput(
    val content: com.apollographql.apollo3.api.Optional<Any?> = com.apollographql.apollo3.api.Optional.Absent,
)

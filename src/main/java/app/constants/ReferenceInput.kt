package app.constants

/** The input of VariantAdapter's kind 23. Its field is written only when given (Optional.Present). */
data class ReferenceInput(
    val content: com.apollographql.apollo3.api.Optional<Any?> = com.apollographql.apollo3.api.Optional.Absent,
)

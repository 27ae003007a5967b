package app.constants

/** The input of VariantAdapter's kind 22. Its field is written only when given (Optional.Present). */
data class LinkedInput(
    val content: com.apollographql.apollo3.api.Optional<Any?> = com.apollographql.apollo3.api.Optional.Absent,
)

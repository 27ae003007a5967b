package app.constants

/** The input of VariantAdapter's kind 13. Its field is written only when given (Optional.Present). */
data class ListHolderInput(
    val content: com.apollographql.apollo3.api.Optional<Any?> = com.apollographql.apollo3.api.Optional.Absent,
)

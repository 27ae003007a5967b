package app.constants

/** The input of SwitchingJsonAdapter's type 23. Each field is written only when given (Optional.Present). */
data class ProfileSource(
    val source: com.apollographql.apollo3.api.Optional<Any?> = com.apollographql.apollo3.api.Optional.Absent,
)

package app.constants

/** The input of SwitchingJsonAdapter's type 4. Each field is written only when given (Optional.Present). */
data class ProfileBundle(
    val first: com.apollographql.apollo3.api.Optional<Any?> = com.apollographql.apollo3.api.Optional.Absent,
    val second: com.apollographql.apollo3.api.Optional<Any?> = com.apollographql.apollo3.api.Optional.Absent,
    val third: com.apollographql.apollo3.api.Optional<Any?> = com.apollographql.apollo3.api.Optional.Absent,
)

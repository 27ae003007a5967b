package app.constants

/** The input of SwitchingJsonAdapter's type 25. Each field is written only when given (Optional.Present). */
data class UserStore(
    val user: com.apollographql.apollo3.api.Optional<Any?> = com.apollographql.apollo3.api.Optional.Absent,
)

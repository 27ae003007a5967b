package app.constants

/** The input of SwitchingJsonAdapter's type 19. Each field is written only when given (Optional.Present). */
data class ProfileImage(
    val image: com.apollographql.apollo3.api.Optional<Any?> = com.apollographql.apollo3.api.Optional.Absent,
)

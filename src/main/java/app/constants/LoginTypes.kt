package app.constants

import com.apollographql.apollo3.api.ObjectType
import com.apollographql.apollo3.api.Optional

/** The credentials a password sign-in sends: the email (or phone), the password and the phone's country hint. */
data class Credentials(val userLoginId: String?, val password: String?, val hint: Optional<String?>)

/** What else a password sign-in sends: the reCAPTCHA token, the country, and the reCAPTCHA's response time (ms). */
data class OptionalFields(val eventField: Optional<String?>, val geoble: Optional<String?>, val numericFingerprint: Optional<Long>)

/** How the player signs in (LoginMethodNames names them by number); [fallback] for a name the API does not know. */
enum class Lookup(val rawValue: String) {
    EMAIL("EMAIL"),
    PHONE("PHONE"),
    HEADLESS("HEADLESS"),
    UNKNOWN__("UNKNOWN__");

    companion object {
        val fallback = UNKNOWN__
    }
}

/** The schema type of a password sign-in's success answer. */
object LoginSuccess {
    val type: ObjectType = ObjectType.Builder("LoginSuccess").build()
}

/** The schema type of a password sign-in's failure answer. */
object LoginFailure {
    val type: ObjectType = ObjectType.Builder("LoginFailure").build()
}

package app.constants

import com.apollographql.apollo3.api.ObjectType

/** The schema type of a token sign-in's success answer. */
object ConstRecordI0 {
    val type: ObjectType = ObjectType.Builder("SsoLoginSuccess").build()
}

/** The schema type of a token sign-in's failure answer. */
object ConstRecordC0 {
    val type: ObjectType = ObjectType.Builder("SsoLoginFailure").build()
}

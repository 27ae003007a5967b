package app.constants

import com.apollographql.apollo3.api.ObjectType

/** The suggested-handle answer's type when a handle was suggested. */
object FetchSuccessType {
    @JvmField
    val type: ObjectType = ObjectType.Builder("SuggestedHandleSuccess").build()
}

/** The suggested-handle answer's type when the backend refused to suggest one. */
object FetchRejectedType {
    @JvmField
    val type: ObjectType = ObjectType.Builder("SuggestedHandleRejected").build()
}

/** The suggested-handle answer's type when no suggestion is available now. */
object FetchUnavailableType {
    @JvmField
    val type: ObjectType = ObjectType.Builder("SuggestedHandleUnavailable").build()
}

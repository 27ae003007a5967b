package app.constants

import com.apollographql.apollo3.api.ObjectType

// The cloud-save answers' GraphQL types (the __typename each answer carries).

/** A slot saved: the cloud's new version of it. */
object SuccessResult {
    @JvmField val type: ObjectType = ObjectType.Builder("SaveSlotSuccess").build()
}

/** A save based on an older version than the cloud's: the cloud's copy comes back. */
object ConflictResult {
    @JvmField val type: ObjectType = ObjectType.Builder("SaveSlotConflict").build()
}

object InvalidInputError {
    @JvmField val type: ObjectType = ObjectType.Builder("InvalidInputError").build()
}

object NotFoundError {
    @JvmField val type: ObjectType = ObjectType.Builder("NotFoundError").build()
}

object UnauthorizedError {
    @JvmField val type: ObjectType = ObjectType.Builder("UnauthorizedError").build()
}

object ServerError {
    @JvmField val type: ObjectType = ObjectType.Builder("ServerError").build()
}

/** A slot deleted. */
object BasicResultType {
    @JvmField val type: ObjectType = ObjectType.Builder("DeleteSlotSuccess").build()
}

/** A delete based on an older version than the cloud's: the cloud's copy comes back. */
object DetailedResultType {
    @JvmField val type: ObjectType = ObjectType.Builder("DeleteSlotConflict").build()
}

/** A slot read: its cloud copy. */
object ProfileResultType {
    @JvmField val type: ObjectType = ObjectType.Builder("SlotSnapshot").build()
}

/** The cloud holds no such slot. */
object EmptyResultType {
    @JvmField val type: ObjectType = ObjectType.Builder("SlotNotFound").build()
}

/** The cloud refused the request (with a message). */
object ErrorResultType {
    @JvmField val type: ObjectType = ObjectType.Builder("SlotError").build()
}

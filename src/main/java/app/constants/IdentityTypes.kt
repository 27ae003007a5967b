package app.constants

import com.apollographql.apollo3.api.ObjectType

/** The handle availability answer's type when the handle may be taken. */
object HandleValidType { @JvmField val type: ObjectType = ObjectType.Builder("HandleValid").build() }

/** The handle availability answer's type when the handle is reserved (held by another player). */
object HandleReservedType { @JvmField val type: ObjectType = ObjectType.Builder("HandleReserved").build() }

/** The set-handle answer's type when the handle was set. */
object SetHandleSuccessType { @JvmField val type: ObjectType = ObjectType.Builder("SetPlayerHandleSuccess").build() }

/** The set-handle answer's type when the handle breaks the handle rules. */
object InvalidHandleType { @JvmField val type: ObjectType = ObjectType.Builder("InvalidHandle").build() }

/** The set-handle answer's type when another player holds the handle. */
object HandleTakenType { @JvmField val type: ObjectType = ObjectType.Builder("HandleTaken").build() }

/** The set-handle answer's type when the backend refuses the handle (e.g. its words). */
object HandleRejectedType { @JvmField val type: ObjectType = ObjectType.Builder("HandleRejected").build() }

/** The set-language answer's type when the language was set. */
object ProfileQuerySuccessType { @JvmField val type: ObjectType = ObjectType.Builder("PreferredLanguageSet").build() }

/** The set-language answer's type when the language could not be set. */
object ProfileQueryFailureType { @JvmField val type: ObjectType = ObjectType.Builder("PreferredLanguageFailure").build() }

/** The set-language answer's type when the profile may not use the language. */
object ProfileQueryDeniedType { @JvmField val type: ObjectType = ObjectType.Builder("PreferredLanguageDenied").build() }

/** The reset-language answer's type when the profile's language was reset (value: the one now in force). */
object ResultSuccessType { @JvmField val type: ObjectType = ObjectType.Builder("PreferredLanguageReset").build() }

/** The reset-language answer's type when it failed. */
object ResultErrorType { @JvmField val type: ObjectType = ObjectType.Builder("PreferredLanguageResetFailure").build() }

/** A player-profile lookup answer's type when the profile was found. */
object ProfileFoundType { @JvmField val type: ObjectType = ObjectType.Builder("PlayerProfile").build() }

/** A player-profile lookup answer's type when the profile may not be shown. */
object ProfileRestrictedType { @JvmField val type: ObjectType = ObjectType.Builder("PlayerProfileRestricted").build() }

/** A player-profile lookup answer's type when there is no such player. */
object ProfileMissingType { @JvmField val type: ObjectType = ObjectType.Builder("PlayerProfileMissing").build() }

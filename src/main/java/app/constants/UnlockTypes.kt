package app.constants

import com.apollographql.apollo3.api.ObjectType

/** The unlock answer's type of an achievement the backend unlocked. */
object UnlockSuccessType {
    @JvmField
    val type: ObjectType = ObjectType.Builder("AchievementUnlockSuccess").build()
}

/** The unlock answer's type of an achievement the backend refused to unlock (unknown or not unlockable). */
object CaptionType {
    @JvmField
    val type: ObjectType = ObjectType.Builder("AchievementUnlockRejected").build()
}

/** The unlock answer's type of an unlock the backend could not do now (to be tried again). */
object UnlockFootnoteType {
    @JvmField
    val type: ObjectType = ObjectType.Builder("AchievementUnlockDeferred").build()
}

/** The lock-state type of an achievement the profile has unlocked. */
object UnlockedType {
    @JvmField
    val type: ObjectType = ObjectType.Builder("AchievementUnlocked").build()
}

/** The lock-state type of an achievement the profile has not unlocked. */
object LockedType {
    @JvmField
    val type: ObjectType = ObjectType.Builder("AchievementLocked").build()
}

/** The read-receipt answer's type of an achievement the backend marked as seen. */
object ReadReceiptSuccessType {
    @JvmField
    val type: ObjectType = ObjectType.Builder("AchievementReadReceiptSuccess").build()
}

/** The read-receipt answer's type of a receipt the backend could not take now. */
object ReadReceiptFootnoteType {
    @JvmField
    val type: ObjectType = ObjectType.Builder("AchievementReadReceiptDeferred").build()
}

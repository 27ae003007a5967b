package androidx.room

/** Shrinker-named RoomOpenHelper.ValidationResult. */
class z_2(isValid: Boolean, expectedFoundMsg: String?) : RoomOpenHelper.ValidationResult(isValid, expectedFoundMsg)

/*
 * Holds a profile id and display name as an immutable pair with value-based equality, so two keys
 * with the same strings compare and hash alike and work as set members or map keys; value and guid
 * are alternate read-only names for the same two fields.
 */
package app.profile2

class ProfileKey(
    @JvmField val profileId: String,
    @JvmField val displayName: String
) {
    /** The pending language (its first field) of the profile [guid] (its second). */
    constructor(value: String, guid: String, @Suppress("UNUSED_PARAMETER") named: Unit = Unit) : this(value, guid)
    val value: String get() = profileId
    val guid: String get() = displayName


    companion object {
        @JvmField var idParamKey: String = ProfileLockAction.decryptString("")
        @JvmField var nameParamKey: String = ProfileLockAction.decryptString("")
        @JvmField var toStringSeparator: String = ProfileLockAction.decryptString("")
        @JvmField var toStringPrefix: String = ProfileLockAction.decryptString("")
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other is ProfileKey) {
            if (profileId != other.profileId) {
                return false
            }
            return displayName == other.displayName
        }
        return false
    }

    /**
     * Combines the same two fields that equals compares, keeping the two consistent; for example,
     * field hashes 1 and 2 give 33.
     */
    override fun hashCode(): Int {
        return (profileId.hashCode() * 31) + displayName.hashCode()
    }

    /**
     * Output order is toStringPrefix, profileId, toStringSeparator, then the part appended below.
     */
    override fun toString(): String {
        val sb = StringBuilder(toStringPrefix)
        val append1 = sb.append(profileId)
        val append2 = append1.append(toStringSeparator)
        // Appends the display name and the closing ')'
        return androidx.activity.result.c.o(append2, displayName, ')')
    }
}

/*
 * A Parcelable value that holds a parent's saved state together with a scroll position and offset;
 * equality, hashing and the text form all use all three fields.
 */
package app.sticky.state

import android.os.Parcel
import android.os.Parcelable
import app.parcel.SavedStateCreator

class SavedState(
    @JvmField val superState: Parcelable,
    @JvmField val scrollPosition: Int,
    @JvmField val scrollOffset: Int
) : Parcelable
{
    // 0 means the parcel carries no special contents such as file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is SavedState) {
            return false
        }
        other as SavedState?
        if (superState != other.superState) {
            return false
        }
        return if (scrollPosition != other.scrollPosition) {
            false
        } else scrollOffset == other.scrollOffset
    }

    override fun hashCode(): Int {
        var result = superState.hashCode()
        // The multiplier 31 mixes the same fields that equals compares, so equal instances hash
        // alike.
        result = 31 * result + scrollPosition
        result = 31 * result + scrollOffset
        return result
    }

    override fun toString(): String {
        return "SavedState(" +
                "superState=" +
                "$superState, scrollPosition=$scrollPosition" +
                ", scrollOffset=$scrollOffset)"
    }

    // Writes superState first, then the position, then the offset, and any reader must take them
    // back in this order.
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(superState, flags)
        out.writeInt(scrollPosition)
        out.writeInt(scrollOffset)
    }

    companion object
    {
        // Android finds a static CREATOR field to rebuild Parcelables, and @JvmField exposes this
        // one as such; the unchecked cast assumes SavedStateCreator(2) produces SavedState.
        @Suppress("UNCHECKED_CAST")
        @JvmField val CREATOR: Parcelable.Creator<SavedState> =
            SavedStateCreator(2) as Parcelable.Creator<SavedState>
    }
}

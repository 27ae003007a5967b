package app.parcel

import android.os.Parcel
import android.os.Parcelable
import app.sticky.state.SavedState

/**
 * The Parcelable creator of the saved states, by [kind]: 2 is the sticky-header layout's
 * (its super state, scroll position and offset), the only kind made here.
 */
class SavedStateCreator(private val kind: Int) : Parcelable.Creator<Parcelable> {
    override fun createFromParcel(source: Parcel): Parcelable {
        require(kind == 2) { "kind $kind" }
        @Suppress("DEPRECATION")
        val superState = source.readParcelable<Parcelable>(SavedState::class.java.classLoader)!!
        return SavedState(superState, source.readInt(), source.readInt())
    }

    override fun newArray(size: Int): Array<Parcelable?> = arrayOfNulls(size)
}

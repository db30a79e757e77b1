/*
 * Supplies a stateless router intent serialized as one int, which the creator reads and drops
 * before returning a new instance.
 */
package de.meldalio.app.dev.gridtest

import android.os.Parcel
import android.os.Parcelable

import de.meldalio.android.compose.intents.MainRouterIntent

class GridFocusTestIntent01 : MainRouterIntent {
    override fun describeContents() = 0
    /**
     * Reads and writes must stay paired at one int each, or data parcelled after this object is
     * read at the wrong offset.
     */
    override fun writeToParcel(out: Parcel, flags: Int) { out.writeInt(1) }

    class ParcelCreator : Parcelable.Creator<GridFocusTestIntent01> {
        override fun createFromParcel(parcel: Parcel): GridFocusTestIntent01 {
            parcel.readInt()
            return GridFocusTestIntent01()
        }

        override fun newArray(size: Int): Array<GridFocusTestIntent01?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<GridFocusTestIntent01> = ParcelCreator()
    }
}

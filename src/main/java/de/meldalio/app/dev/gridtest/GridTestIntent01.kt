/*
 * Represents a data-less router intent whose one-int parcel form is read back and dropped, so
 * deserialized instances never differ in content.
 */
package de.meldalio.app.dev.gridtest

import android.os.Parcel
import android.os.Parcelable

import de.meldalio.android.compose.intents.MainRouterIntent

class GridTestIntent01 : MainRouterIntent {
    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) { out.writeInt(1) }

    class ParcelCreator : Parcelable.Creator<GridTestIntent01> {
        override fun createFromParcel(parcel: Parcel): GridTestIntent01 {
            parcel.readInt()
            return GridTestIntent01()
        }

        /**
         * Allocates an array of nulls of the requested length for typed-array unparcelling.
         */
        override fun newArray(size: Int): Array<GridTestIntent01?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<GridTestIntent01> = ParcelCreator()
    }
}

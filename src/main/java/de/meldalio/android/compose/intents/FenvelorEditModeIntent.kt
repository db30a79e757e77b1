/*
 * A router intent with no fields that writes a single marker int to the parcel. The creator reads
 * that int, discards it, and builds a fresh instance.
 */
package de.meldalio.android.compose.intents

import android.os.Parcel
import android.os.Parcelable

class FenvelorEditModeIntent(): MainRouterIntent {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The value carries no data, but it must stay paired with the readInt in createFromParcel
        // so the parcel position stays aligned.
        parcel.writeInt(1)
    }

    companion object { @JvmField val CREATOR = object : Parcelable.Creator<FenvelorEditModeIntent> {
        override fun createFromParcel(parcel: Parcel): FenvelorEditModeIntent {
            parcel.readInt()
            return FenvelorEditModeIntent()
        }
        override fun newArray(size: Int): Array<FenvelorEditModeIntent?> { return arrayOfNulls(size) }
    }}

}

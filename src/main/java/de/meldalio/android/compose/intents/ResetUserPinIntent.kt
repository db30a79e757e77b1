/*
 * A router intent with no fields that parcels as one marker int. The creator reads the int and
 * ignores it before returning a new instance.
 */
package de.meldalio.android.compose.intents

import android.os.Parcel
import android.os.Parcelable

class ResetUserPinIntent(): MainRouterIntent {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Must stay paired with the readInt in createFromParcel, or the parcel position would
        // drift.
        parcel.writeInt(1)
    }

    companion object { @JvmField val CREATOR = object : Parcelable.Creator<ResetUserPinIntent> {
        override fun createFromParcel(parcel: Parcel): ResetUserPinIntent {
            parcel.readInt()
            return ResetUserPinIntent()
        }
        override fun newArray(size: Int): Array<ResetUserPinIntent?> { return arrayOfNulls(size) }
    }}

}

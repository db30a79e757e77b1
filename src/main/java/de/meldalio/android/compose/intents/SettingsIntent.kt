/*
 * A router intent with no fields, parceled as one marker int. The creator reads the int, discards
 * it, and returns a new instance.
 */
package de.meldalio.android.compose.intents

import android.os.Parcel
import android.os.Parcelable

class SettingsIntent(): MainRouterIntent {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Paired with the readInt in createFromParcel to keep reads and writes aligned.
        parcel.writeInt(1)
    }

    companion object { @JvmField val CREATOR = object : Parcelable.Creator<SettingsIntent> {
        override fun createFromParcel(parcel: Parcel): SettingsIntent {
            parcel.readInt()
            return SettingsIntent()
        }
        override fun newArray(size: Int): Array<SettingsIntent?> { return arrayOfNulls(size) }
    }}

}

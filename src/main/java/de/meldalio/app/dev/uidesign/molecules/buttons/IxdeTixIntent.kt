package de.meldalio.app.dev.uidesign.molecules.buttons

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

class IxdeTixIntent : MainRouterIntent {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(1)

    companion object CREATOR : Parcelable.Creator<IxdeTixIntent> {
        override fun createFromParcel(parcel: Parcel): IxdeTixIntent = IxdeTixIntent().also { parcel.readInt() }

        override fun newArray(size: Int): Array<IxdeTixIntent?> = arrayOfNulls(size)
    }
}

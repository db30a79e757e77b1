package de.meldalio.app.dev.uidesign.backgrounds

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

class IxdaDexIntent : MainRouterIntent {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(1)

    companion object CREATOR : Parcelable.Creator<IxdaDexIntent> {
        override fun createFromParcel(parcel: Parcel): IxdaDexIntent = IxdaDexIntent().also { parcel.readInt() }

        override fun newArray(size: Int): Array<IxdaDexIntent?> = arrayOfNulls(size)
    }
}

package de.meldalio.app.dev.listtest

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

class ListTestIntent02 : MainRouterIntent {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(1)

    companion object CREATOR : Parcelable.Creator<ListTestIntent02> {
        override fun createFromParcel(parcel: Parcel): ListTestIntent02 = ListTestIntent02().also { parcel.readInt() }

        override fun newArray(size: Int): Array<ListTestIntent02?> = arrayOfNulls(size)
    }
}

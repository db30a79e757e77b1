package de.meldalio.app.dev.listtest

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

class ListTestIntent12 : MainRouterIntent {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(1)

    companion object CREATOR : Parcelable.Creator<ListTestIntent12> {
        override fun createFromParcel(parcel: Parcel): ListTestIntent12 = ListTestIntent12().also { parcel.readInt() }

        override fun newArray(size: Int): Array<ListTestIntent12?> = arrayOfNulls(size)
    }
}

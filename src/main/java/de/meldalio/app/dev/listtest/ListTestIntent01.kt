package de.meldalio.app.dev.listtest

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

class ListTestIntent01 : MainRouterIntent {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(1)

    companion object CREATOR : Parcelable.Creator<ListTestIntent01> {
        override fun createFromParcel(parcel: Parcel): ListTestIntent01 = ListTestIntent01().also { parcel.readInt() }

        override fun newArray(size: Int): Array<ListTestIntent01?> = arrayOfNulls(size)
    }
}

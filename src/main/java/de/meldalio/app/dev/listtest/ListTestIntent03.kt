package de.meldalio.app.dev.listtest

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

class ListTestIntent03 : MainRouterIntent {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(1)

    companion object CREATOR : Parcelable.Creator<ListTestIntent03> {
        override fun createFromParcel(parcel: Parcel): ListTestIntent03 = ListTestIntent03().also { parcel.readInt() }

        override fun newArray(size: Int): Array<ListTestIntent03?> = arrayOfNulls(size)
    }
}

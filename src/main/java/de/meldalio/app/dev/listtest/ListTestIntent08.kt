package de.meldalio.app.dev.listtest

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

class ListTestIntent08 : MainRouterIntent {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(1)

    companion object CREATOR : Parcelable.Creator<ListTestIntent08> {
        override fun createFromParcel(parcel: Parcel): ListTestIntent08 = ListTestIntent08().also { parcel.readInt() }

        override fun newArray(size: Int): Array<ListTestIntent08?> = arrayOfNulls(size)
    }
}

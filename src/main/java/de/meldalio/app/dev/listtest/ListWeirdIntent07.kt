package de.meldalio.app.dev.listtest

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

class ListWeirdIntent07 : MainRouterIntent {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(1)

    companion object CREATOR : Parcelable.Creator<ListWeirdIntent07> {
        override fun createFromParcel(parcel: Parcel): ListWeirdIntent07 = ListWeirdIntent07().also { parcel.readInt() }

        override fun newArray(size: Int): Array<ListWeirdIntent07?> = arrayOfNulls(size)
    }
}

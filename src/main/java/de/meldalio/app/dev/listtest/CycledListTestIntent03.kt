package de.meldalio.app.dev.listtest

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

class CycledListTestIntent03 : MainRouterIntent {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(1)

    companion object CREATOR : Parcelable.Creator<CycledListTestIntent03> {
        override fun createFromParcel(parcel: Parcel): CycledListTestIntent03 = CycledListTestIntent03().also { parcel.readInt() }

        override fun newArray(size: Int): Array<CycledListTestIntent03?> = arrayOfNulls(size)
    }
}

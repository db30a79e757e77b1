package de.meldalio.app.dev.listtest

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

class CycledListTestIntent07 : MainRouterIntent {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(1)

    companion object CREATOR : Parcelable.Creator<CycledListTestIntent07> {
        override fun createFromParcel(parcel: Parcel): CycledListTestIntent07 = CycledListTestIntent07().also { parcel.readInt() }

        override fun newArray(size: Int): Array<CycledListTestIntent07?> = arrayOfNulls(size)
    }
}

package de.meldalio.app.dev.composabletests.scrollable

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

class LazyColumnDemo3Intent : MainRouterIntent {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(1)

    companion object CREATOR : Parcelable.Creator<LazyColumnDemo3Intent> {
        override fun createFromParcel(parcel: Parcel): LazyColumnDemo3Intent = LazyColumnDemo3Intent().also { parcel.readInt() }

        override fun newArray(size: Int): Array<LazyColumnDemo3Intent?> = arrayOfNulls(size)
    }
}

package de.meldalio.app.dev.composabletests.scrollable

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

class ScrollableSectionDemo1Intent : MainRouterIntent {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(1)

    companion object CREATOR : Parcelable.Creator<ScrollableSectionDemo1Intent> {
        override fun createFromParcel(parcel: Parcel): ScrollableSectionDemo1Intent = ScrollableSectionDemo1Intent().also { parcel.readInt() }

        override fun newArray(size: Int): Array<ScrollableSectionDemo1Intent?> = arrayOfNulls(size)
    }
}

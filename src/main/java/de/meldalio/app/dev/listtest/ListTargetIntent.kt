package de.meldalio.app.dev.listtest

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

class ListTargetIntent : MainRouterIntent {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(1)

    companion object CREATOR : Parcelable.Creator<ListTargetIntent> {
        override fun createFromParcel(parcel: Parcel): ListTargetIntent = ListTargetIntent().also { parcel.readInt() }

        override fun newArray(size: Int): Array<ListTargetIntent?> = arrayOfNulls(size)
    }
}

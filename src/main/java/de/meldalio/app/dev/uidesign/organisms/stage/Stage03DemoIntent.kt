package de.meldalio.app.dev.uidesign.organisms.stage

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

class Stage03DemoIntent : MainRouterIntent {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(1)

    companion object CREATOR : Parcelable.Creator<Stage03DemoIntent> {
        override fun createFromParcel(parcel: Parcel): Stage03DemoIntent = Stage03DemoIntent().also { parcel.readInt() }

        override fun newArray(size: Int): Array<Stage03DemoIntent?> = arrayOfNulls(size)
    }
}

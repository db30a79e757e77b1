package de.meldalio.app.dev.uidesign.organisms.stage

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

class Stage01DemoIntent : MainRouterIntent {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(1)

    companion object CREATOR : Parcelable.Creator<Stage01DemoIntent> {
        override fun createFromParcel(parcel: Parcel): Stage01DemoIntent = Stage01DemoIntent().also { parcel.readInt() }

        override fun newArray(size: Int): Array<Stage01DemoIntent?> = arrayOfNulls(size)
    }
}

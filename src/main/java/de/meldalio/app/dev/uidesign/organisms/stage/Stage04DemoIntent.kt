package de.meldalio.app.dev.uidesign.organisms.stage

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

class Stage04DemoIntent : MainRouterIntent {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(1)

    companion object CREATOR : Parcelable.Creator<Stage04DemoIntent> {
        override fun createFromParcel(parcel: Parcel): Stage04DemoIntent = Stage04DemoIntent().also { parcel.readInt() }

        override fun newArray(size: Int): Array<Stage04DemoIntent?> = arrayOfNulls(size)
    }
}

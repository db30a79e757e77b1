package de.meldalio.app.dev.uidesign.organisms.fenvelor

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

class Fenvelor01DemoIntent : MainRouterIntent {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(1)

    companion object CREATOR : Parcelable.Creator<Fenvelor01DemoIntent> {
        override fun createFromParcel(parcel: Parcel): Fenvelor01DemoIntent = Fenvelor01DemoIntent().also { parcel.readInt() }

        override fun newArray(size: Int): Array<Fenvelor01DemoIntent?> = arrayOfNulls(size)
    }
}

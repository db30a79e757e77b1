package de.meldalio.app.dev.uidesign.molecules.garrerio

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

class GarreRio01DemoIntent : MainRouterIntent {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(1)

    companion object CREATOR : Parcelable.Creator<GarreRio01DemoIntent> {
        override fun createFromParcel(parcel: Parcel): GarreRio01DemoIntent = GarreRio01DemoIntent().also { parcel.readInt() }

        override fun newArray(size: Int): Array<GarreRio01DemoIntent?> = arrayOfNulls(size)
    }
}

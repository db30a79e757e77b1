package de.meldalio.app.dev.uidesign.molecules.indicators

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

class Indicators01DemoIntent : MainRouterIntent {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(1)

    companion object CREATOR : Parcelable.Creator<Indicators01DemoIntent> {
        override fun createFromParcel(parcel: Parcel): Indicators01DemoIntent = Indicators01DemoIntent().also { parcel.readInt() }

        override fun newArray(size: Int): Array<Indicators01DemoIntent?> = arrayOfNulls(size)
    }
}

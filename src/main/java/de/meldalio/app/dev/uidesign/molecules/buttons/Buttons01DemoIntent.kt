package de.meldalio.app.dev.uidesign.molecules.buttons

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

class Buttons01DemoIntent : MainRouterIntent {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(1)

    companion object CREATOR : Parcelable.Creator<Buttons01DemoIntent> {
        override fun createFromParcel(parcel: Parcel): Buttons01DemoIntent = Buttons01DemoIntent().also { parcel.readInt() }

        override fun newArray(size: Int): Array<Buttons01DemoIntent?> = arrayOfNulls(size)
    }
}

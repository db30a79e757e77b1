package de.meldalio.app.dev.uidesign.molecules.miniplayer

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

class Miniplayer02DemoIntent : MainRouterIntent {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(1)

    companion object CREATOR : Parcelable.Creator<Miniplayer02DemoIntent> {
        override fun createFromParcel(parcel: Parcel): Miniplayer02DemoIntent = Miniplayer02DemoIntent().also { parcel.readInt() }

        override fun newArray(size: Int): Array<Miniplayer02DemoIntent?> = arrayOfNulls(size)
    }
}

package de.meldalio.app.dev.uidesign.molecules.tiles

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

class Tile02DemoIntent : MainRouterIntent {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(1)

    companion object CREATOR : Parcelable.Creator<Tile02DemoIntent> {
        override fun createFromParcel(parcel: Parcel): Tile02DemoIntent = Tile02DemoIntent().also { parcel.readInt() }

        override fun newArray(size: Int): Array<Tile02DemoIntent?> = arrayOfNulls(size)
    }
}

package de.meldalio.app.dev.uidesign.molecules.metadata

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

class Metadata01DemoIntent : MainRouterIntent {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(1)

    companion object CREATOR : Parcelable.Creator<Metadata01DemoIntent> {
        override fun createFromParcel(parcel: Parcel): Metadata01DemoIntent = Metadata01DemoIntent().also { parcel.readInt() }

        override fun newArray(size: Int): Array<Metadata01DemoIntent?> = arrayOfNulls(size)
    }
}

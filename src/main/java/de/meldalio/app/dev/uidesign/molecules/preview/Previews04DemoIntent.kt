package de.meldalio.app.dev.uidesign.molecules.preview

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

class Previews04DemoIntent : MainRouterIntent {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(1)

    companion object CREATOR : Parcelable.Creator<Previews04DemoIntent> {
        override fun createFromParcel(parcel: Parcel): Previews04DemoIntent = Previews04DemoIntent().also { parcel.readInt() }

        override fun newArray(size: Int): Array<Previews04DemoIntent?> = arrayOfNulls(size)
    }
}

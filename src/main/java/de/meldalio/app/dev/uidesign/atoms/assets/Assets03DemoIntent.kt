package de.meldalio.app.dev.uidesign.atoms.assets

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

class Assets03DemoIntent : MainRouterIntent {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(1)

    companion object CREATOR : Parcelable.Creator<Assets03DemoIntent> {
        override fun createFromParcel(parcel: Parcel): Assets03DemoIntent = Assets03DemoIntent().also { parcel.readInt() }

        override fun newArray(size: Int): Array<Assets03DemoIntent?> = arrayOfNulls(size)
    }
}

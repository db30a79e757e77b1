package de.meldalio.app.dev.uidesign.atoms.assets

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

class Assets08DemoIntent : MainRouterIntent {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(1)

    companion object CREATOR : Parcelable.Creator<Assets08DemoIntent> {
        override fun createFromParcel(parcel: Parcel): Assets08DemoIntent = Assets08DemoIntent().also { parcel.readInt() }

        override fun newArray(size: Int): Array<Assets08DemoIntent?> = arrayOfNulls(size)
    }
}

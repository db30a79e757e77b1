package de.meldalio.app.dev.uidesign.atoms.assets

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

class Assets04DemoIntent : MainRouterIntent {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(1)

    companion object CREATOR : Parcelable.Creator<Assets04DemoIntent> {
        override fun createFromParcel(parcel: Parcel): Assets04DemoIntent = Assets04DemoIntent().also { parcel.readInt() }

        override fun newArray(size: Int): Array<Assets04DemoIntent?> = arrayOfNulls(size)
    }
}

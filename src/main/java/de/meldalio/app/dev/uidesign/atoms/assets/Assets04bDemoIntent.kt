package de.meldalio.app.dev.uidesign.atoms.assets

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

class Assets04bDemoIntent : MainRouterIntent {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(1)

    companion object CREATOR : Parcelable.Creator<Assets04bDemoIntent> {
        override fun createFromParcel(parcel: Parcel): Assets04bDemoIntent = Assets04bDemoIntent().also { parcel.readInt() }

        override fun newArray(size: Int): Array<Assets04bDemoIntent?> = arrayOfNulls(size)
    }
}

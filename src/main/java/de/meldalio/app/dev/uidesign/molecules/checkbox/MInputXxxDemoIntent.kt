package de.meldalio.app.dev.uidesign.molecules.checkbox

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

class MInputXxxDemoIntent : MainRouterIntent {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(1)

    companion object CREATOR : Parcelable.Creator<MInputXxxDemoIntent> {
        override fun createFromParcel(parcel: Parcel): MInputXxxDemoIntent = MInputXxxDemoIntent().also { parcel.readInt() }

        override fun newArray(size: Int): Array<MInputXxxDemoIntent?> = arrayOfNulls(size)
    }
}

package de.meldalio.app.dev.uidesign.molecules.listitem

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

class ListItem01DemoIntent : MainRouterIntent {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(1)

    companion object CREATOR : Parcelable.Creator<ListItem01DemoIntent> {
        override fun createFromParcel(parcel: Parcel): ListItem01DemoIntent = ListItem01DemoIntent().also { parcel.readInt() }

        override fun newArray(size: Int): Array<ListItem01DemoIntent?> = arrayOfNulls(size)
    }
}

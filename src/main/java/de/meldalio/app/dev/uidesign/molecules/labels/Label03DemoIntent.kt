package de.meldalio.app.dev.uidesign.molecules.labels

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

class Label03DemoIntent : MainRouterIntent {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(1)

    companion object CREATOR : Parcelable.Creator<Label03DemoIntent> {
        override fun createFromParcel(parcel: Parcel): Label03DemoIntent = Label03DemoIntent().also { parcel.readInt() }

        override fun newArray(size: Int): Array<Label03DemoIntent?> = arrayOfNulls(size)
    }
}

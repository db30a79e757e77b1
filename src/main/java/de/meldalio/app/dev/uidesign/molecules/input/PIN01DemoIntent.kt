package de.meldalio.app.dev.uidesign.molecules.input

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

class PIN01DemoIntent : MainRouterIntent {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(1)

    companion object CREATOR : Parcelable.Creator<PIN01DemoIntent> {
        override fun createFromParcel(parcel: Parcel): PIN01DemoIntent = PIN01DemoIntent().also { parcel.readInt() }

        override fun newArray(size: Int): Array<PIN01DemoIntent?> = arrayOfNulls(size)
    }
}

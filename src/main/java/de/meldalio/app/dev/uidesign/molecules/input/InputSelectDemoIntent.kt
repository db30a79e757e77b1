package de.meldalio.app.dev.uidesign.molecules.input

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

class InputSelectDemoIntent : MainRouterIntent {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(1)

    companion object CREATOR : Parcelable.Creator<InputSelectDemoIntent> {
        override fun createFromParcel(parcel: Parcel): InputSelectDemoIntent = InputSelectDemoIntent().also { parcel.readInt() }

        override fun newArray(size: Int): Array<InputSelectDemoIntent?> = arrayOfNulls(size)
    }
}

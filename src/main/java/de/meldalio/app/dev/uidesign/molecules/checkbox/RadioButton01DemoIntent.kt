package de.meldalio.app.dev.uidesign.molecules.checkbox

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

class RadioButton01DemoIntent : MainRouterIntent {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(1)

    companion object CREATOR : Parcelable.Creator<RadioButton01DemoIntent> {
        override fun createFromParcel(parcel: Parcel): RadioButton01DemoIntent = RadioButton01DemoIntent().also { parcel.readInt() }

        override fun newArray(size: Int): Array<RadioButton01DemoIntent?> = arrayOfNulls(size)
    }
}

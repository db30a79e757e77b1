package de.meldalio.app.dev.composabletests.text

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

class SwitchLocaleDemoIntent : MainRouterIntent {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(1)

    companion object CREATOR : Parcelable.Creator<SwitchLocaleDemoIntent> {
        override fun createFromParcel(parcel: Parcel): SwitchLocaleDemoIntent = SwitchLocaleDemoIntent().also { parcel.readInt() }

        override fun newArray(size: Int): Array<SwitchLocaleDemoIntent?> = arrayOfNulls(size)
    }
}

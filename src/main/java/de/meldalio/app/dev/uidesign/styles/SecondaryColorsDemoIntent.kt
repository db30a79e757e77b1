package de.meldalio.app.dev.uidesign.styles

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

class SecondaryColorsDemoIntent : MainRouterIntent {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(1)

    companion object CREATOR : Parcelable.Creator<SecondaryColorsDemoIntent> {
        override fun createFromParcel(parcel: Parcel): SecondaryColorsDemoIntent = SecondaryColorsDemoIntent().also { parcel.readInt() }

        override fun newArray(size: Int): Array<SecondaryColorsDemoIntent?> = arrayOfNulls(size)
    }
}

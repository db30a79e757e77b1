package de.meldalio.app.dev.uidesign.styles

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

class FunctionalColorsDemoIntent : MainRouterIntent {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(1)

    companion object CREATOR : Parcelable.Creator<FunctionalColorsDemoIntent> {
        override fun createFromParcel(parcel: Parcel): FunctionalColorsDemoIntent = FunctionalColorsDemoIntent().also { parcel.readInt() }

        override fun newArray(size: Int): Array<FunctionalColorsDemoIntent?> = arrayOfNulls(size)
    }
}

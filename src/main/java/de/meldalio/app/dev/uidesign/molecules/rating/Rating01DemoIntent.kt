package de.meldalio.app.dev.uidesign.molecules.rating

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

class Rating01DemoIntent : MainRouterIntent {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(1)

    companion object CREATOR : Parcelable.Creator<Rating01DemoIntent> {
        override fun createFromParcel(parcel: Parcel): Rating01DemoIntent = Rating01DemoIntent().also { parcel.readInt() }

        override fun newArray(size: Int): Array<Rating01DemoIntent?> = arrayOfNulls(size)
    }
}

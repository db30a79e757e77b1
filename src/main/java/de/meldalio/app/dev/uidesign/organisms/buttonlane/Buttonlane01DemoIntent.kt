package de.meldalio.app.dev.uidesign.organisms.buttonlane

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

class Buttonlane01DemoIntent : MainRouterIntent {
    override fun describeContents() = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    companion object CREATOR : Parcelable.Creator<Buttonlane01DemoIntent> {
        override fun createFromParcel(parcel: Parcel): Buttonlane01DemoIntent {
            // Discards the int from writeToParcel; skipping this read would leave it unread for
            // whatever follows in the parcel.
            parcel.readInt()
            return Buttonlane01DemoIntent()
        }

        override fun newArray(size: Int): Array<Buttonlane01DemoIntent?> {
            return arrayOfNulls(size)
        }
    }
}

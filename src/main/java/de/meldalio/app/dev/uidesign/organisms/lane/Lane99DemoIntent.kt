package de.meldalio.app.dev.uidesign.organisms.lane

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

class Lane99DemoIntent : MainRouterIntent {
    override fun describeContents() = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    companion object CREATOR : Parcelable.Creator<Lane99DemoIntent> {
        override fun createFromParcel(parcel: Parcel): Lane99DemoIntent {
            // Discards the int from writeToParcel; skipping this read would leave it unread for
            // whatever follows in the parcel.
            parcel.readInt()
            return Lane99DemoIntent()
        }

        override fun newArray(size: Int): Array<Lane99DemoIntent?> {
            return arrayOfNulls(size)
        }
    }
}

package de.meldalio.app.dev.uidesign.organisms.optionlist

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

class CheckboxList02DemoIntent : MainRouterIntent {
    override fun describeContents() = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    companion object CREATOR : Parcelable.Creator<CheckboxList02DemoIntent> {
        override fun createFromParcel(parcel: Parcel): CheckboxList02DemoIntent {
            // Discards the int from writeToParcel; skipping this read would leave it unread for
            // whatever follows in the parcel.
            parcel.readInt()
            return CheckboxList02DemoIntent()
        }

        override fun newArray(size: Int): Array<CheckboxList02DemoIntent?> {
            return arrayOfNulls(size)
        }
    }
}
